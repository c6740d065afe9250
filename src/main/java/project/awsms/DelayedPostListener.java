/*
 * On a press, schedules DelayedPostRunnable on a Handler for 100 ms later to open the circle color
 * dialog.
 */
package project.awsms;

import android.os.Handler;

import project.awsms.custom.preference.ClickCallback;

class DelayedPostListener implements ClickCallback {
    final ConversationSettings settings;
	
	DelayedPostListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void onPressed() {
		new Handler().postDelayed(new DelayedPostRunnable(this), 100);
	}
}
