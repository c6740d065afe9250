package project.awsms.settings;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.n;

/**
 * Renames the backup stored under key, fixed at construction, to the text typed in the dialog.
 */
class RenameInputCallback implements n {
    final BackupSettingsFragment fragment;
    final String key;

    RenameInputCallback(BackupSettingsFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void a(f dialog, CharSequence input) {
        fragment.backupHelper.renameBackup(key, input.toString());
    }
}
