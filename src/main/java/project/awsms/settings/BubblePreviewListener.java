/*
 * Supplies the action bar callbacks for the bubble preview. Back asks the hosting SettingsActivity
 * to navigate back, and the mode-switch and options buttons do nothing.
 */
package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

class BubblePreviewListener implements ActionBarCallbacks {
    final MessageBubbleSettingsFragment fragment;

    BubblePreviewListener(MessageBubbleSettingsFragment fragment) {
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
