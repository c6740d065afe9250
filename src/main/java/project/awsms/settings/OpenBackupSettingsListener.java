/*
 * Callback whose call() creates a new BackupSettingsFragment each time and passes it to
 * scheduleFragment on the main settings fragment.
 */
package project.awsms.settings;

import project.awsms.custom.preference.Callback;

class OpenBackupSettingsListener implements Callback
{
    final MainSettingsFragment settingsFragment;

    OpenBackupSettingsListener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        settingsFragment.scheduleFragment(new BackupSettingsFragment());
    }
}
