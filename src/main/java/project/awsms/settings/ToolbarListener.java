/*
 * Routes the action bar's callbacks: back navigates through SettingsActivity.navigateBack, while
 * switch-mode and options clicks do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class ToolbarListener implements ActionBarCallbacks {
    final AdvancedConversationFragment fragment;

    ToolbarListener(AdvancedConversationFragment fragment) {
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
