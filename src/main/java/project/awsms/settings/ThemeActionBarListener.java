/*
 * Relays the theme screen's action bar events. Back asks the hosting SettingsActivity to navigate
 * back. The mode switch refreshes the fragment's color rows so they show the day or night settings
 * now being edited.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class ThemeActionBarListener implements ActionBarCallbacks{

    final ColorSettingsFragment owner;

    ThemeActionBarListener(ColorSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBackClicked() {
        ((SettingsActivity)owner.getActivity()).navigateBack();
    }

    @Override
    public void onSwitchModeClicked() {
        owner.refreshColorPrefs();
    }

    @Override
    public void onOptionsClicked() {

    }
}
