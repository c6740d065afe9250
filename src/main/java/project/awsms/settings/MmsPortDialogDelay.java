package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Opens the MMS port dialog 50 ms after the callback fires, through MmsPortDialogRunnable.
 */
class MmsPortDialogDelay implements ButtonClickCallback {

    final SmsMmsSettingsFragment fragment;

    MmsPortDialogDelay(SmsMmsSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new MmsPortDialogRunnable(this), 50L);
    }
}
