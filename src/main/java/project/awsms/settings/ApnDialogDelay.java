package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Opens the fragment's APN dialog 50 ms after the callback fires, through ApnDialogRunnable.
 */
class ApnDialogDelay implements ButtonClickCallback {

    final SmsMmsSettingsFragment fragment;

    ApnDialogDelay(SmsMmsSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new ApnDialogRunnable(this), 50L);
    }
}
