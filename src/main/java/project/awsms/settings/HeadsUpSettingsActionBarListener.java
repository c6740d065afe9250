/*
 * Action bar callbacks for the heads-up page. Back asks the hosting SettingsActivity to navigate
 * back, and the mode switch and options buttons do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class HeadsUpSettingsActionBarListener implements ActionBarCallbacks {

    final HeadsUpSettingsFragment outer;

    HeadsUpSettingsActionBarListener(HeadsUpSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onBackClicked() {
        ((SettingsActivity) outer.getActivity()).navigateBack();
    }

    @Override
    public void onSwitchModeClicked() {

    }

    @Override
    public void onOptionsClicked() {

    }
}
