/*
 * Receives the action bar callbacks of BackupSettingsFragment. Only the back button does anything,
 * asking the settings activity to navigate back; the mode switch and options callbacks do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class BackupActionBarListener implements ActionBarCallbacks {
    final BackupSettingsFragment owner;
    BackupActionBarListener(BackupSettingsFragment owner) {this.owner = owner;}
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
