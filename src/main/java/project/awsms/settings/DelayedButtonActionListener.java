/*
 * On a button click, it posts a DelayedButtonActionRunnable to a new Handler, so the fragment's
 * onDelayedButtonAction runs after animDuration milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedButtonActionListener implements ButtonClickCallback {

    final BubbleSettingsFragment fragment;

    DelayedButtonActionListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onClick() {
        (new Handler()).postDelayed(new DelayedButtonActionRunnable(this), fragment.animDuration);
    }
}
