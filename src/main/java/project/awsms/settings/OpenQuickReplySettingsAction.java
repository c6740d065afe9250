/*
 * Creates a QuickReplySettingsFragment at click time and hands it to OpenQuickReplySettingsTask,
 * which is posted on a new Handler to run after outer.delays[0] milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.Callback;

class OpenQuickReplySettingsAction implements Callback {
    final MainSettingsFragment outer;
    OpenQuickReplySettingsAction(MainSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void call() {
        final QuickReplySettingsFragment fragment = new QuickReplySettingsFragment();
        new Handler().postDelayed(new OpenQuickReplySettingsTask(this, fragment), outer.delays[0]);
    }
}
