/*
 * Forwards action-bar events from the avatar settings screen: back navigates the hosting
 * SettingsActivity back, switching mode refreshes the fragment's preferences, and options does
 * nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class ActionBarCallback implements ActionBarCallbacks {
    final AvatarSettingsFragment fragment;

    ActionBarCallback(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClicked() {
        ((SettingsActivity) fragment.getActivity()).navigateBack();
    }

    @Override
    public void onSwitchModeClicked() {
        fragment.refreshPreferences();
    }

    @Override
    public void onOptionsClicked() {
    }
}
