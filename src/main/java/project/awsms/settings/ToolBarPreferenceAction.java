/*
 * Click handler for the tool bar row. It posts OpenToolBarSettingsTask to open the header preview
 * after delayMillis.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class ToolBarPreferenceAction implements ButtonClickCallback {
    final ConversationSettingsFragment outer;
    ToolBarPreferenceAction(ConversationSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new OpenToolBarSettingsTask(this), outer.delayMillis);
    }
}
