/*
 * Shared-check callback whose toggle does nothing; the fragment reference it stores is not read
 * here.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class EmptyPreferenceActionListener implements SharedCheckCallback {
    final NightModeSettingsFragment owner;

    EmptyPreferenceActionListener(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onToggle() {

    }
}
