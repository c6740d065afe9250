package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Opens the MMSC URL dialog 50 ms after the callback fires, through NightBackgroundRunnable.
 */
class NightBackgroundDelay implements ButtonClickCallback {

    final SmsMmsSettingsFragment fragment;

    NightBackgroundDelay(SmsMmsSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new NightBackgroundRunnable(this), 50L);
    }
}
