package project.awsms.settings;

import project.awsms.custom.preference.Callback;

class OpenAboutScreenListener implements Callback
{
    final MainSettingsFragment settingsFragment;

    OpenAboutScreenListener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        // Each call schedules a newly created ColorSettingsFragment; no instance is kept between
        // calls.
        settingsFragment.scheduleFragment(new ColorSettingsFragment());
    }
}
