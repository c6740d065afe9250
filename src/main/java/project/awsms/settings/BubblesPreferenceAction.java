/*
 * Click handler for the message bubbles row. Each click posts a new OpenBubbleSettingsTask to a
 * Handler bound to the calling thread's looper.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

/**
 * Opens MessageBubbleSettingsFragment after outer.delayMillis rather than immediately on click.
 */
class BubblesPreferenceAction implements ButtonClickCallback {
    final ConversationSettingsFragment outer;
    BubblesPreferenceAction(ConversationSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick() {
        // The task is posted rather than run, so onClick returns at once; delayMillis is read at
        // click time, after onCreateView has set it.
        new Handler().postDelayed(new OpenBubbleSettingsTask(this), outer.delayMillis);
    }
}
