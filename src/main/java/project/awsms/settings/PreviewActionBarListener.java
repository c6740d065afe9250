/*
 * Receives the settings toolbar's callbacks. Only back has an effect: it asks the hosting
 * SettingsActivity to navigate back, and the switch-mode and options callbacks do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class PreviewActionBarListener implements ActionBarCallbacks
{
    final ConversationHeaderPreviewFragment fragment;

    PreviewActionBarListener(ConversationHeaderPreviewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchModeClicked()
    {

    }

    @Override
    public void onOptionsClicked()
    {

    }

    @Override
    public void onBackClicked()
    {
        ((SettingsActivity) fragment.getActivity()).navigateBack();
    }
}
