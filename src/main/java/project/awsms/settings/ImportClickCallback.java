/*
 * On a click of the import row, posts ImportClickRunnable on a new Handler after the fragment's
 * delayMs, and that runnable opens the import dialog.
 */
package project.awsms.settings;

import android.os.Handler;

import project.awsms.custom.preference.ButtonClickCallback;

class ImportClickCallback implements ButtonClickCallback {
    final BackupSettingsFragment owner;
    ImportClickCallback(BackupSettingsFragment owner) {this.owner = owner;}

    @Override
    public void onClick() {
        new Handler().postDelayed(new ImportClickRunnable(this), owner.delayMs);
    }
}
