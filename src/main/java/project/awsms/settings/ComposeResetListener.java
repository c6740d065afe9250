package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

/**
 * Resets the day colors; false selects day, while ComposeResetNightListener passes true.
 */
class ComposeResetListener implements ClickCallback {
    final ComposeViewSettingsFragment owner;

    ComposeResetListener(ComposeViewSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPressed() {
        ComposeViewSettingsFragment.resetColors(owner,false);
    }
}
