/*
 * On press, posts a task that opens the FAB color chooser after settings.elevation milliseconds,
 * on the thread whose Looper the new Handler binds to.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ClickCallback;

class DelayedBarRefreshCallback implements ClickCallback {
    final ColorSettingsFragment settings;
    DelayedBarRefreshCallback(ColorSettingsFragment fragment) {
        this.settings = fragment;
    }

    @Override
    public void onPressed() {
        new Handler().postDelayed(new DelayedBarRefreshTask(this), settings.elevation);
    }
}
