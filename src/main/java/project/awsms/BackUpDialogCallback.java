package project.awsms;

import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Answer to BackUpActivity's "import settings" question about a backup file opened with the app:
 * yes copies the file into the backup folder, where the backup screen lists it; either answer
 * closes the activity.
 */
class BackUpDialogCallback extends MaterialDialog.ButtonCallback {
    final BackUpActivity activity;
    final Uri backupUri;

    BackUpDialogCallback(BackUpActivity activity, Uri backupUri) {
        this.activity = activity;
        this.backupUri = backupUri;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        new ThemeBackupManager(activity).ensureBackupDirectory();
        activity.copyBackupFile(backupUri);
        activity.finish();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        activity.finish();
    }
}
