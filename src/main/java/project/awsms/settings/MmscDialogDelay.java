package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Opens the MMSC URL dialog 50 ms after the callback fires, through MmscDialogRunnable.
 */
class MmscDialogDelay implements ButtonClickCallback {

    final SmsMmsSettingsFragment fragment;

    MmscDialogDelay(SmsMmsSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new MmscDialogRunnable(this), 50L);
    }
}
