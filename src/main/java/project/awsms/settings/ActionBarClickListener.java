/*
 * Action bar callbacks for the app filter screen: the back button asks the hosting
 * SettingsActivity to navigate back, and the switch-mode and options callbacks do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class ActionBarClickListener implements ActionBarCallbacks
{
    final AppFilterFragment fragment;

    ActionBarClickListener(AppFilterFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onBackClicked()
    {
        ((SettingsActivity) fragment.getActivity()).navigateBack();
    }

    @Override
    public void onSwitchModeClicked()
    {

    }

    @Override
    public void onOptionsClicked()
    {

    }
}
