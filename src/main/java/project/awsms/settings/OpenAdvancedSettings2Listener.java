package project.awsms.settings;

import project.awsms.custom.preference.Callback;

class OpenAdvancedSettings2Listener implements Callback
{
    final MainSettingsFragment settingsFragment;

    OpenAdvancedSettings2Listener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        // Each call schedules a newly created AdvancedSettingsFragment2; no instance is kept
        // between calls.
        settingsFragment.scheduleFragment(new AdvancedSettingsFragment2());
    }
}
