/*
 * Forwards a custom preference button click to the fragment's onFifthPreferenceAction, keeping no
 * state beyond that fragment reference.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ButtonClickCallback;

class FifthPreferenceActionListener implements ButtonClickCallback {
    final NightModeSettingsFragment owner;

    FifthPreferenceActionListener(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick() {
        owner.onFifthPreferenceAction();
    }
}
