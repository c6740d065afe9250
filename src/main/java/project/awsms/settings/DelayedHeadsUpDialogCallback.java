/*
 * On click, posts DelayedHeadsUpDialogRunnable on a Handler tied to the calling thread's looper,
 * so it runs on that thread after fragment.animDelay milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedHeadsUpDialogCallback implements ButtonClickCallback {
	
	final HeadsUpSettingsFragment fragment;
	
	DelayedHeadsUpDialogCallback(HeadsUpSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick() {
		new Handler().postDelayed(new DelayedHeadsUpDialogRunnable(this), fragment.animDelay);
    }

}
