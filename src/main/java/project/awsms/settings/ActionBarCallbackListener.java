/*
 * Routes action bar events from the about screen: back asks the hosting SettingsActivity to
 * navigate back, while the mode-switch and options events do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class ActionBarCallbackListener implements ActionBarCallbacks {

    final AboutFragment owner;

    ActionBarCallbackListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBackClicked() {
        ((SettingsActivity) owner.getActivity()).navigateBack();
    }

    @Override
    public void onSwitchModeClicked() {

    }

    @Override
    public void onOptionsClicked() {

    }
}
