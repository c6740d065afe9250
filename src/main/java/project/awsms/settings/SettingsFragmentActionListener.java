package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

// The ActionBar callback for the PreferencesFragment
class SettingsFragmentActionListener implements ActionBarCallbacks {

    /**
     * Only back is handled. The switch mode and options callbacks are left empty.
     */
    final PreferencesFragment fragment;

    // Create the callback for the ABV
    SettingsFragmentActionListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClicked() {
        ((SettingsActivity) fragment.getActivity()).navigateBack();
    }

    @Override
    public void onSwitchModeClicked() {

    }

    @Override
    public void onOptionsClicked() {

    }
}
