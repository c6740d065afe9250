package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Opens the fragment's APN dialog 50 ms after the callback fires, through DayStartPickerRunnable.
 */
class DayStartPickerDelay implements ButtonClickCallback {

    final AdvancedSettingsFragment2 fragment;

    DayStartPickerDelay(AdvancedSettingsFragment2 advancedSettingsFragment2)
    {
        fragment = advancedSettingsFragment2;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new DayStartPickerRunnable(this), 50L);
    }
}
