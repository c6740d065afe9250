/*
 * On a button click, posts AvatarInitialsDialog to run after the fragment's sizeOffset
 * milliseconds, using a Handler on the calling thread's looper.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedOpenListener implements ButtonClickCallback {
    final AvatarSettingsFragment fragment;

    DelayedOpenListener(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new AvatarInitialsDialog(this), fragment.sizeOffset);
    }
}
