/*
 * Builds a ResponsesFragment when called and posts an OpenResponsesTask to show it after
 * outer.delays[0] milliseconds.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.Callback;

class OpenResponsesAction implements Callback {
    final MainSettingsFragment outer;
    OpenResponsesAction(MainSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void call() {
        final ResponsesFragment fragment = new ResponsesFragment();
        new Handler().postDelayed(new OpenResponsesTask(this, fragment), outer.delays[0]);
    }
}
