/*
 * Launches SettingsActivity from the callback's activity with open_to set to 1. ApnWarningCallback
 * posts this after a delay, and an IllegalStateException from the launch is ignored.
 */
package project.awsms;

import android.content.Intent;

import project.awsms.settings.SettingsActivity;

class OpenSettingsRunnable implements Runnable {
    final ApnWarningCallback parent;

    OpenSettingsRunnable(ApnWarningCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(parent.activity, SettingsActivity.class);
            intent.putExtra("open_to", 1);
            parent.activity.startActivity(intent);
        } catch (IllegalStateException e) {
        }
    }
}
