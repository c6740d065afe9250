/*
 * Handles the action bar buttons for BubbleSettingsFragment: back asks the hosting
 * SettingsActivity to navigate back, while the switch-mode and options buttons do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class BubbleActionBarListener implements ActionBarCallbacks {

    final BubbleSettingsFragment fragment;
    BubbleActionBarListener(BubbleSettingsFragment frag) {
        fragment = frag;
    }

    @Override
    public void onBackClicked() {
        ((SettingsActivity) fragment.getActivity()).navigateBack();
    }

    @Override
    public void onSwitchModeClicked() {}
    @Override
    public void onOptionsClicked() {}
}
