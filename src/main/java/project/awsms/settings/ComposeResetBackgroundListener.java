package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

/**
 * Resets the background colors for day mode; the false argument selects day rather than night.
 */
class ComposeResetBackgroundListener implements ClickCallback {
    final ComposeViewSettingsFragment owner;

    ComposeResetBackgroundListener(ComposeViewSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPressed() {
        ComposeViewSettingsFragment.resetBackgroundColors(owner,false);
    }
}
