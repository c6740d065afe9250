/*
 * Click handler for the swipe-right row that posts an ActionDelayRunnable on a new Handler,
 * delayed by the fragment's animDelay (200 or 50 ms).
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class AnimatedDelayCallback implements ButtonClickCallback {

    final HeadsUpSettingsFragment outer;

    AnimatedDelayCallback(HeadsUpSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new ActionDelayRunnable(this), outer.animDelay);
    }
}
