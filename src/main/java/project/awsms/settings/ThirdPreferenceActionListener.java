/*
 * Forwards a shared check preference toggle to the fragment's onThirdPreferenceAction, keeping no
 * state beyond that fragment reference.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class ThirdPreferenceActionListener implements SharedCheckCallback {
    final NightModeSettingsFragment owner;

    ThirdPreferenceActionListener(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onToggle() {
        owner.onThirdPreferenceAction();
    }
}
