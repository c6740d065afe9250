package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Opens the MMS proxy dialog 50 ms later. new Handler() needs a Looper on the calling thread.
 */
class DayBackgroundDelay implements ButtonClickCallback {

    final AdvancedSettingsFragment2 fragment;

    DayBackgroundDelay(AdvancedSettingsFragment2 advancedSettingsFragment2)
    {
        this.fragment = advancedSettingsFragment2;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new DayBackgroundRunnable(this), 50L);
    }
}
