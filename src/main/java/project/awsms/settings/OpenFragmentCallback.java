/*
 * Click handler for the advanced heads-up row that builds a new AdvancedHeadsUpFragment at click
 * time and posts a FragmentTransactionRunnable to show it after the fragment's animDelay
 * milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class OpenFragmentCallback implements ButtonClickCallback {

    final HeadsUpSettingsFragment outer;

    OpenFragmentCallback(HeadsUpSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick() {
        AdvancedHeadsUpFragment headsUpFragment = new AdvancedHeadsUpFragment();
        Handler handler = new Handler();
        handler.postDelayed(new FragmentTransactionRunnable(this, headsUpFragment), outer
                .animDelay);
    }
}
