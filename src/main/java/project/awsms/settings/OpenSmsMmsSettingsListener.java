package project.awsms.settings;

import project.awsms.custom.preference.Callback;

class OpenSmsMmsSettingsListener implements Callback
{
    final MainSettingsFragment settingsFragment;

    OpenSmsMmsSettingsListener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        // Each call schedules a newly created SmsMmsSettingsFragment; no instance is kept
        // between calls.
        settingsFragment.scheduleFragment(new SmsMmsSettingsFragment());
    }
}
