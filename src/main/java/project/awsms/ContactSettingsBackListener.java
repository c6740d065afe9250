package project.awsms;

import project.awsms.custom.actionbar.ActionBarCallbacks;

/**
 * Passes the action bar's back button to the settings screen's back handling. Mode switch and
 * options clicks do nothing.
 */
class ContactSettingsBackListener implements ActionBarCallbacks {

    final ContactSettings settings;

    ContactSettingsBackListener(ContactSettings settings){
        this.settings = settings;
    }

    @Override
    public void onBackClicked() {
        settings.onBackPressed();
    }

    @Override
    public void onSwitchModeClicked() {

    }

    @Override
    public void onOptionsClicked() {

    }
}
