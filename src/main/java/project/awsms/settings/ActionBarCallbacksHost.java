/*
 * Routes action bar clicks from the main settings fragment: back asks the hosting SettingsActivity
 * to navigate back, while the mode-switch and options clicks do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class ActionBarCallbacksHost implements ActionBarCallbacks {
    final MainSettingsFragment outer;
    ActionBarCallbacksHost(MainSettingsFragment outer) {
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
