/*
 * On a button click, posts DelayedUpdateRunnable with zero delay, so the vibrate dialog opens
 * after the current message is handled.
 */
package project.awsms;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedUpdateListener implements ButtonClickCallback {
    final ConversationSettings settings;
	
	DelayedUpdateListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void onClick() {
		new Handler().postDelayed(new DelayedUpdateRunnable(this), 0);
	}
}
