/*
 * Handles clicks on the heads-up theme row by posting HeadsUpThemeDialogRunnable on a new Handler,
 * so the dialog opens themeDelay milliseconds later.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class HeadsUpThemeCallback implements ButtonClickCallback {
    final AdvancedHeadsUpFragment fragment;

    HeadsUpThemeCallback(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick() {
        new Handler().postDelayed(new HeadsUpThemeDialogRunnable(this), fragment.themeDelay);
    }
}
