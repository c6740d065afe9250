/*
 * Forwards a custom preference button click straight to the fragment's showDayStartPicker, keeping
 * no state beyond that fragment reference.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ButtonClickCallback;

class FourthPreferenceActionListener implements ButtonClickCallback {
    final NightModeSettingsFragment owner;

    FourthPreferenceActionListener(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick() {
        owner.showDayStartPicker();
    }
}
