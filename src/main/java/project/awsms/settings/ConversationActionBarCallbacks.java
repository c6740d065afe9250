/*
 * Action bar callbacks for the conversation settings screen. The back button calls navigateBack on
 * the hosting SettingsActivity, and the mode-switch and options buttons have no effect.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class ConversationActionBarCallbacks implements ActionBarCallbacks {
    final ConversationSettingsFragment outer;
    ConversationActionBarCallbacks(ConversationSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onBackClicked() {
        ((SettingsActivity) outer.getActivity()).navigateBack();
    }

    @Override
    public void onSwitchModeClicked() {
    }

    @Override
    public void onOptionsClicked() {
    }
}
