package project.awsms.settings;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.n;

import project.awsms.ThemeBackupManager;

class TextInputCallback implements n {
    final BackupSettingsFragment fragment;

    TextInputCallback(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(f dialog, CharSequence input) {
        // Makes sure the backup directory is there before the typed text is passed to saveBackup.
        ThemeBackupManager backupManager = new ThemeBackupManager(fragment.getActivity());
        backupManager.ensureBackupDirectory();
        backupManager.saveBackup(input.toString());
    }
}
