/*
 * On click, posts DelayedToggleTrueRunnable on a Handler tied to the calling thread's looper, so
 * it runs on that thread after fragment.animDelay milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedToggleTrueCallback implements ButtonClickCallback {
	
	final HeadsUpSettingsFragment fragment;
	
	DelayedToggleTrueCallback(HeadsUpSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick() {
		new Handler().postDelayed(new DelayedToggleTrueRunnable(this), fragment.animDelay);
    }

}
