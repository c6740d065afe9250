package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

/**
 * Same reset as ComposeResetListener, but true selects the night colors.
 */
class ComposeResetNightListener implements ClickCallback {
    final ComposeViewSettingsFragment owner;

    ComposeResetNightListener(ComposeViewSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPressed() {
        ComposeViewSettingsFragment.resetColors(owner,true);
    }
}
