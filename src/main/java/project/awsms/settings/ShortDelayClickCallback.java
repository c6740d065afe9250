/*
 * On click, waits 225 ms on a new Handler and then runs ReplaceFragmentRunnable, with this
 * callback as its owner.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class ShortDelayClickCallback implements ButtonClickCallback {
    final AboutFragment owner;
    ShortDelayClickCallback(AboutFragment owner) {this.owner = owner;}
    @Override
    public void onClick() {
        new Handler().postDelayed(new ReplaceFragmentRunnable(this), 225L);
    }
}
