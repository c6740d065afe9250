package project.awsms.settings;

import project.awsms.custom.actionbar.ActionBarCallbacks;

/**
 * Back returns through the activity; the mode switch and options buttons do nothing on this page.
 */
class BubblePreviewListener implements ActionBarCallbacks {
    final BubbleSettingsFragment2 fragment;

    BubblePreviewListener(BubbleSettingsFragment2 fragment) {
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
