/*
 * On a button click, posts a DelayedLoadRunnable to run after 100 ms, and that runnable shows the
 * secure message dialog.
 */
package project.awsms;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedLoadListener implements ButtonClickCallback {
    final ConversationSettings settings;
	
	DelayedLoadListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void onClick() {
		new Handler().postDelayed(new DelayedLoadRunnable(this), 100);
	}
}
