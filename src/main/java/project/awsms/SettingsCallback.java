/*
 * Button callback that opens the vibration pattern dialog on the settings screen at once, with no
 * delay.
 */
package project.awsms;

import project.awsms.custom.preference.ButtonClickCallback;

class SettingsCallback implements ButtonClickCallback {
    final ConversationSettings settings;

    SettingsCallback(ConversationSettings s) {
        settings = s;
    }

    @Override
    public void onClick() {
        settings.showVibratePatternDialog();
    }
}
