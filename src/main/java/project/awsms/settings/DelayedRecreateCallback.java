/*
 * On click, posts a task that opens the system bar style dialog after settings.elevation
 * milliseconds, using a Handler bound to the calling thread's Looper.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class DelayedRecreateCallback implements ButtonClickCallback {
    final ColorSettingsFragment settings;
    DelayedRecreateCallback(ColorSettingsFragment fragment) {
        this.settings = fragment;
    }

    @Override
    public void onClick() {
        new Handler().postDelayed(new DelayedRecreateTask(this), settings.elevation);
    }
}
