/*
 * Action bar callbacks for the private inbox screen. Back asks SettingsActivity to navigate back,
 * while switch-mode and options clicks do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class PrivateInboxActionBarListener implements ActionBarCallbacks
{
    final PrivateInboxFragment fragment;

    public void onBackClicked()
    {
        ((SettingsActivity)fragment.getActivity()).navigateBack();
    }

    public void onSwitchModeClicked()
    {
    }

    public void onOptionsClicked()
    {
    }

    PrivateInboxActionBarListener(PrivateInboxFragment fragment)
    {
        this.fragment = fragment;
    }
}
