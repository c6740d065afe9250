/*
 * Action bar callbacks for this screen: back asks the SettingsActivity to navigate back, while the
 * switch-mode and options callbacks do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class HeadsUpActionBarListener implements ActionBarCallbacks {
    final AdvancedHeadsUpFragment fragment;

    HeadsUpActionBarListener(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClicked() {
        ((SettingsActivity) fragment.getActivity()).navigateBack();
    }

    @Override
    public void onSwitchModeClicked() {

    }

    @Override
    public void onOptionsClicked() {

    }
}
