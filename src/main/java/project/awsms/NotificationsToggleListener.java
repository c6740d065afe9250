/*
 * On a toggle, posts NotificationsToggleRunnable with no delay, so the checkbox is read after the
 * current event has finished.
 */
package project.awsms;

import android.os.Handler;

import project.awsms.custom.preference.CheckCallback;

class NotificationsToggleListener implements CheckCallback {
    final ConversationSettings settings;
	
	NotificationsToggleListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void onToggle() {
		new Handler().postDelayed(new NotificationsToggleRunnable(this), 0);
	}
}
