/*
 * Receives the text typed in the rename dialog and renames the backup identified by key to that
 * text, passing the input through as a plain string.
 */
package project.awsms.settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

class RenameInputCallback implements MaterialDialog.InputCallback {
    final BackupSettingsFragment fragment;
    final String key;

    RenameInputCallback(BackupSettingsFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        fragment.backupHelper.renameBackup(key, input.toString());
    }
}
