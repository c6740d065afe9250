/*
 * Callback whose call() creates a new ConversationSettingsFragment each time and passes it to
 * scheduleFragment on the main settings fragment.
 */
package project.awsms.settings;

import project.awsms.custom.preference.Callback;

class OpenConversationSettingsListener implements Callback
{
    final MainSettingsFragment settingsFragment;

    OpenConversationSettingsListener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        settingsFragment.scheduleFragment(new ConversationSettingsFragment());
    }
}
