package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Opens the MMS port dialog 50 ms after the callback fires, through AlarmUpdateRunnable.
 */
class AlarmUpdateDelay implements ButtonClickCallback {

    final AdvancedSettingsFragment2 fragment;

    AlarmUpdateDelay(AdvancedSettingsFragment2 advancedSettingsFragment2)
    {
        fragment = advancedSettingsFragment2;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new AlarmUpdateRunnable(this), 50L);
    }
}
