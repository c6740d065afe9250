/*
 * Callback whose call() creates a new AdvancedSettingsFragment each time and passes it to
 * scheduleFragment on the main settings fragment.
 */
package project.awsms.settings;

import project.awsms.custom.preference.Callback;

class OpenAdvancedSettingsListener implements Callback
{
    final MainSettingsFragment settingsFragment;

    OpenAdvancedSettingsListener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        settingsFragment.scheduleFragment(new AdvancedSettingsFragment());
    }
}
