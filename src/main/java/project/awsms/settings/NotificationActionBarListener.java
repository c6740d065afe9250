/*
 * Handles the notification screen's action bar: back asks the hosting SettingsActivity to navigate
 * back, and the switch-mode and options buttons do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class NotificationActionBarListener implements ActionBarCallbacks {
    final NotificationSettingsFragment fragment;

    NotificationActionBarListener(NotificationSettingsFragment newFragment) {
        fragment = newFragment;
    }

    @Override
    public void onBackClicked() {
        ((SettingsActivity) fragment.getActivity()).navigateBack();
    }

    @Override
    public void onOptionsClicked() {

    }

    @Override
    public void onSwitchModeClicked() {

    }
}
