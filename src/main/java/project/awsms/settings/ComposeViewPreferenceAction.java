/*
 * Click handler for the compose view row. It posts an OpenComposeSettingsTask on a new Handler to
 * run after the fragment's delayMillis.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class ComposeViewPreferenceAction implements ButtonClickCallback {
    final ConversationSettingsFragment outer;
    ComposeViewPreferenceAction(ConversationSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new OpenComposeSettingsTask(this), outer.delayMillis);
    }
}
