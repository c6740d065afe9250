/*
 * Reacts to the menu for one backup. Each action first dismisses the dialog held in dialogs[0] and
 * then imports, shares, deletes or renames the backup named items[i], where i must be a valid
 * index into items.
 */
package project.awsms.settings;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.ImportActionListener;

class ItemMenuCallback implements ImportActionListener {
    final BackupSettingsFragment fragment;
    /**
     * The slot is read at call time, so a dialog stored into dialogs[0] after this callback is
     * built is still dismissed, and a null slot is skipped.
     */
    final MaterialDialog[] dialogs;
    final String[] items;

    ItemMenuCallback(BackupSettingsFragment fragment, MaterialDialog[] dialogs, String[] items) {
        this.fragment = fragment;
        this.dialogs = dialogs;
        this.items = items;
    }

    @Override
    public void onImport(int i) {
        if (dialogs[0] != null) {
            dialogs[0].dismiss();
        }
        fragment.showImportOptionsDialog(items[i]);
    }

    @Override
    public void onExport(int i) {
        if (dialogs[0] != null) {
            dialogs[0].dismiss();
        }
        // Shares through ACTION_SEND with the backup's Uri as EXTRA_STREAM and type text/plain.
        // startActivity throws ActivityNotFoundException if no app can handle it.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fragment.backupHelper.getBackupUri(items[i]));
        shareIntent.setType("text/plain");
        fragment.startActivity(shareIntent);
    }

    @Override
    public void onDelete(int i) {
        if (dialogs[0] != null) {
            dialogs[0].dismiss();
        }
        // Deletes at once, with no confirmation step in this callback.
        fragment.backupHelper.deleteBackup(items[i]);
    }

    @Override
    public void onItemClick(int i) {
        if (dialogs[0] != null) {
            dialogs[0].dismiss();
        }
        fragment.showRenameDialog(items[i]);
    }
}
