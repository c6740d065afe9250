/*
 * Action bar callbacks for the advanced settings screen: back asks the host SettingsActivity to
 * navigate back, while options and mode-switch taps are ignored.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class ActionBarListener implements ActionBarCallbacks {

    final AdvancedSettingsFragment fragment;

    ActionBarListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClicked() {
        ((SettingsActivity)fragment.getActivity()).navigateBack();
    }

    @Override
    public void onOptionsClicked() {

    }

    @Override
    public void onSwitchModeClicked() {

    }
}
