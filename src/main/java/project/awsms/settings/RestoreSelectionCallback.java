/*
 * Handles the import options dialog's buttons for one backup file. Neutral clears every check and
 * negative closes the dialog. Positive closes it, loads the checked sections of fileName through
 * backupHelper.loadBackup(), reloads the activity's preferences and repaints the fragment.
 */
package project.awsms.settings;

class RestoreSelectionCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final BackupSettingsFragment owner;
    final String fileName;
    RestoreSelectionCallback(BackupSettingsFragment owner, String fileName) {this.owner = owner; this.fileName = fileName;}
    @Override
    public void onNeutral(com.afollestad.materialdialogs.MaterialDialog dialog) {
        dialog.setSelectedIndices(new Integer[]{});
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        dialog.dismiss();
        Integer[] selectedArray = dialog.getSelectedIndices();
        // Night mode is read before loading, so the check below can tell whether the backup
        // switched it.
        boolean wasNight = ((SettingsActivity) owner.getActivity()).getMainSettings().isNightMode();
        owner.backupHelper.loadBackup(fileName, selectedArray);
        ((SettingsActivity) owner.getActivity()).initPreferences();
        if(((SettingsActivity) owner.getActivity()).getMainSettings().isNightMode() == wasNight) {
            // The background is repainted here only when night mode is the same after loading.
            owner.applyBackgroundColor();
        }
        owner.applyThemeColors();
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
        dialog.dismiss();
    }

}
