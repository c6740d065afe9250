/*
 * Click handler for the open-speed row. It posts OpenSpeedDialogTask so that the dialog appears
 * only after delayMillis.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class SpeedPreferenceAction implements ButtonClickCallback {
    final ConversationSettingsFragment outer;
    SpeedPreferenceAction(ConversationSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new OpenSpeedDialogTask(this), outer.delayMillis);
    }
}
