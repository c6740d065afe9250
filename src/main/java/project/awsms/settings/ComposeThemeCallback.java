/*
 * Handles clicks on the compose theme row by posting ComposeThemeDialogRunnable on a new Handler,
 * so the dialog opens themeDelay milliseconds later.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class ComposeThemeCallback implements ButtonClickCallback {
    final AdvancedHeadsUpFragment fragment;

    ComposeThemeCallback(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick() {
        new Handler().postDelayed(new ComposeThemeDialogRunnable(this), fragment.themeDelay);
    }
}
