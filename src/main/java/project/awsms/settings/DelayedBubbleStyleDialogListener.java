/*
 * On a button click, it posts a DelayedBubbleStyleDialogRunnable to a new Handler. That runnable
 * opens the fragment's bubble style dialog after animDuration milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedBubbleStyleDialogListener implements ButtonClickCallback {

    final BubbleSettingsFragment fragment;

    DelayedBubbleStyleDialogListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onClick() {
        (new Handler()).postDelayed(new DelayedBubbleStyleDialogRunnable(this), fragment.animDuration);
    }
}
