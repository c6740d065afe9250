/*
 * On click, posts DelayedCheckInitRunnable on a Handler tied to the calling thread's looper, so it
 * runs on that thread after fragment.animDelay milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedCheckInitCallback implements ButtonClickCallback {
	
	final HeadsUpSettingsFragment fragment;
	
	DelayedCheckInitCallback(HeadsUpSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick() {
        new Handler().postDelayed(new DelayedCheckInitRunnable(this), fragment.animDelay);
    }

}
