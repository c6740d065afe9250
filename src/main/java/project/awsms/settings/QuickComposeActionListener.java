/*
 * Action bar callbacks for the quick compose page: back asks the hosting SettingsActivity to
 * navigate back, while switch-mode and options clicks do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

// Callback for the QuickCompose ActionBar
class QuickComposeActionListener implements ActionBarCallbacks {

    final QuickComposeSettingsFragment fragment;

    QuickComposeActionListener(QuickComposeSettingsFragment fragment) {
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
