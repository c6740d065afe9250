package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

/**
 * Resets the advanced colors for day mode, as the false argument selects.
 */
class ComposeResetAdvancedListener implements ClickCallback {
    final ComposeViewSettingsFragment owner;

    ComposeResetAdvancedListener(ComposeViewSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPressed() {
        ComposeViewSettingsFragment.resetAdvancedColors(owner,false);
    }
}
