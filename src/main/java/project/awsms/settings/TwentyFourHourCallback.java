/*
 * Toggle callback for the 24-hour row; onToggle does nothing, so toggling affects only the check
 * row itself.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class TwentyFourHourCallback implements SharedCheckCallback {

    final AdvancedSettingsFragment fragment;

    TwentyFourHourCallback(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {

    }
}
