/*
 * Callback whose call() creates a new ColorSettingsFragment each time and passes it to
 * scheduleFragment on the main settings fragment.
 */
package project.awsms.settings;

import project.awsms.custom.preference.Callback;

class OpenColorSettingsListener implements Callback
{
    final MainSettingsFragment settingsFragment;

    OpenColorSettingsListener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        settingsFragment.scheduleFragment(new ColorSettingsFragment());
    }
}
