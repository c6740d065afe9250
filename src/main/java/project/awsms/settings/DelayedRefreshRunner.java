/*
 * On a button click, waits the fragment's sizeOffset milliseconds, after which DelayedRefreshTask
 * opens the fragment's initials format dialog.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedRefreshRunner implements ButtonClickCallback {
    final AvatarSettingsFragment fragment;

    DelayedRefreshRunner(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new DelayedRefreshTask(this), fragment.sizeOffset);
    }
}
