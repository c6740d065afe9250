/*
 * Handles the night mode screen's action bar: back goes to the activity's back handling, and the
 * other buttons do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class NightModeActionBarListener implements ActionBarCallbacks {

    final NightModeSettingsFragment fragment;

    NightModeActionBarListener(NightModeSettingsFragment nightmodesettingsfragment)
    {
        fragment = nightmodesettingsfragment;
    }

    /**
     * The fragment must be attached to a SettingsActivity, or the cast fails.
     */
    @Override
    public void onBackClicked()
    {
        ((SettingsActivity)fragment.getActivity()).onBackPressed();
    }

    @Override
    public void onSwitchModeClicked() {

    }

    @Override
    public void onOptionsClicked() {

    }
}
