/*
 * On click, posts CheckAndShowRunnable on a Handler tied to the calling thread's looper, so the
 * check runs on that thread after fragment.animDelay milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedCheckAndShowCallback implements ButtonClickCallback {
	
	final HeadsUpSettingsFragment fragment;
	
	DelayedCheckAndShowCallback(HeadsUpSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick() {
		new Handler().postDelayed(new CheckAndShowRunnable(this), fragment.animDelay);
    }

}
