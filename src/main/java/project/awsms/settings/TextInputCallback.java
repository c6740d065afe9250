/*
 * Saves a new theme backup under the name typed into the dialog, creating the backup directory
 * before writing.
 */
package project.awsms.settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.ThemeBackupManager;

class TextInputCallback implements MaterialDialog.InputCallback {
    final BackupSettingsFragment fragment;

    TextInputCallback(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        ThemeBackupManager backupManager = new ThemeBackupManager(fragment.getActivity());
        // Called before saveBackup so the directory is in place when the backup is written.
        backupManager.ensureBackupDirectory();
        backupManager.saveBackup(input.toString());
    }
}
