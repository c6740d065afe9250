/*
 * Routes the compose settings action bar's buttons to the fragment; only back does anything,
 * asking the host to navigate back.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

/**
 * Callbacks for the action bar of the compose view settings
 */
class ComposePreviewActionListener implements ActionBarCallbacks {

    final ComposePreviewFragment onSettingsClicked;

    ComposePreviewActionListener(ComposePreviewFragment mainPreviewFragment) {
        this.onSettingsClicked = mainPreviewFragment;
    }

    /**
     * Casts the host to SettingsActivity, which throws ClassCastException under any other
     * activity.
     */
    @Override
    public void onBackClicked() {
        ((SettingsActivity) onSettingsClicked.getActivity()).navigateBack();
    }

    @Override
    public void onOptionsClicked() {

    }

    @Override
    public void onSwitchModeClicked() {
    }

}
