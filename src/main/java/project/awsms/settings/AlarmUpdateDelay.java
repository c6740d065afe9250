package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Opens the MMS port dialog 50 ms after the callback fires, through AlarmUpdateRunnable.
 */
class AlarmUpdateDelay implements ButtonClickCallback {

    final SmsMmsSettingsFragment fragment;

    AlarmUpdateDelay(SmsMmsSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new AlarmUpdateRunnable(this), 50L);
    }
}
