/*
 * Callback whose call() creates a new AvatarSettingsFragment each time and passes it to
 * scheduleFragment on the main settings fragment.
 */
package project.awsms.settings;

import project.awsms.custom.preference.Callback;

class OpenAvatarSettingsListener implements Callback
{
    final MainSettingsFragment settingsFragment;

    OpenAvatarSettingsListener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        settingsFragment.scheduleFragment(new AvatarSettingsFragment());
    }
}
