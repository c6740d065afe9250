/*
 * On a button click, waits 100 ms on a Handler and then opens the LED color dialog through
 * DelayedInitRunnable.
 */
package project.awsms;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedInitListener implements ButtonClickCallback {
    final ConversationSettings settings;
	
	DelayedInitListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void onClick() {
		new Handler().postDelayed(new DelayedInitRunnable(this), 100);
	}
}
