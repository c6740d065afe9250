/*
 * Forwards a custom preference button click to the fragment's onFirstPreferenceAction, keeping no
 * state beyond that fragment reference.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ButtonClickCallback;

class FirstPreferenceActionListener implements ButtonClickCallback {
    final NightModeSettingsFragment owner;

    FirstPreferenceActionListener(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick() {
        owner.onFirstPreferenceAction();
    }
}
