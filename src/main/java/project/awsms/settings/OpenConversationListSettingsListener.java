/*
 * Callback whose call() creates a new ConversationListSettingsFragment each time and passes it to
 * scheduleFragment on the main settings fragment.
 */
package project.awsms.settings;

import project.awsms.custom.preference.Callback;

class OpenConversationListSettingsListener implements Callback
{
    final MainSettingsFragment settingsFragment;

    OpenConversationListSettingsListener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void call()
    {
        settingsFragment.scheduleFragment(new ConversationListSettingsFragment());
    }
}
