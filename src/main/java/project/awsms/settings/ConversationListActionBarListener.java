/*
 * Passes action bar presses from the conversation list settings screen on to its fragment, keeping
 * no state of its own beyond that fragment.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

/**
 * Routes action bar buttons to ConversationListSettingsFragment. Back navigates out; switch mode
 * calls refreshActionBar.
 */
class ConversationListActionBarListener implements ActionBarCallbacks {
    final ConversationListSettingsFragment owner;

    ConversationListActionBarListener(ConversationListSettingsFragment owner) {
        this.owner = owner;
    }

    /**
     * Casts getActivity() to SettingsActivity, so any other host throws ClassCastException here.
     */
    @Override
    public void onBackClicked() {
        ((SettingsActivity) owner.getActivity()).navigateBack();
    }

    @Override
    public void onSwitchModeClicked() {
        owner.refreshActionBar();
    }

    /**
     * Options presses do nothing.
     */
    @Override
    public void onOptionsClicked() {
    }
}
