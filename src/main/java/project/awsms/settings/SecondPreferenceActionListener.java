/*
 * Forwards a custom preference button click to the fragment's onSecondPreferenceAction, keeping no
 * state beyond that fragment reference.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ButtonClickCallback;

class SecondPreferenceActionListener implements ButtonClickCallback {
    final NightModeSettingsFragment owner;

    SecondPreferenceActionListener(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick() {
        owner.onSecondPreferenceAction();
    }
}
