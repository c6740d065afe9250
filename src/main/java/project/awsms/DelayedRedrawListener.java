/*
 * On a button click, posts DelayedRedrawRunnable with a 50 ms delay so the initials dialog opens
 * shortly afterward.
 */
package project.awsms;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedRedrawListener implements ButtonClickCallback {
    final ConversationSettings settings;
	
	DelayedRedrawListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
	public void onClick() {
		new Handler().postDelayed(new DelayedRedrawRunnable(this), 50);
	}
}
