/*
 * On a click of the backup row, posts BackupClickRunnable on a new Handler after the fragment's
 * delayMs, and that runnable opens the backup name dialog.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class BackupClickCallback implements ButtonClickCallback {
    final BackupSettingsFragment owner;
    BackupClickCallback(BackupSettingsFragment owner) {this.owner = owner;}
    @Override
    public void onClick() {
        new Handler().postDelayed(new BackupClickRunnable(this), owner.delayMs);
    }

}
