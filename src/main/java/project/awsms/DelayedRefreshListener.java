/*
 * On a button click, schedules a DelayedRefreshRunnable built with this listener to run 100 ms
 * later on a Handler.
 */
package project.awsms;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedRefreshListener implements ButtonClickCallback {
    final ConversationSettings settings;
	
	DelayedRefreshListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void onClick() {
		new Handler().postDelayed(new DelayedRefreshRunnable(this), 100);
	}
}
