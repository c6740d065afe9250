package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Opens the MMS proxy dialog 50 ms later. new Handler() needs a Looper on the calling thread.
 */
class DayBackgroundDelay implements ButtonClickCallback {

    final SmsMmsSettingsFragment fragment;

    DayBackgroundDelay(SmsMmsSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new DayBackgroundRunnable(this), 50L);
    }
}
