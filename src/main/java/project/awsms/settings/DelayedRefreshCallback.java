/*
 * On press, posts a ThemeColorChooserTask built with this callback, delayed by settings.elevation
 * milliseconds on the calling thread's Looper.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ClickCallback;

class DelayedRefreshCallback implements ClickCallback {
    final ColorSettingsFragment settings;
    DelayedRefreshCallback(ColorSettingsFragment fragment) {
        this.settings = fragment;
    }

    @Override
    public void onPressed() {
        new Handler().postDelayed(new ThemeColorChooserTask(this), settings.elevation);
    }
}
