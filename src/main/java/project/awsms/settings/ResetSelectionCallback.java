/*
 * Handles the reset dialog's buttons. Neutral clears every check and negative closes the dialog.
 * Positive closes it, passes the checked section indices to backupHelper.restoreSections(),
 * reloads the activity's preferences and repaints the fragment.
 */
package project.awsms.settings;

class ResetSelectionCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final BackupSettingsFragment owner;
    ResetSelectionCallback(BackupSettingsFragment owner) {this.owner = owner;}
    @Override
    public void onNeutral(com.afollestad.materialdialogs.MaterialDialog dialog) {
        // Without this the dialog would stay open, because autoDismiss(false) keeps it up after a
        // button press; this clears the checks in place.
        dialog.setSelectedIndices(new Integer[]{});
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        dialog.dismiss();
        Integer[] selectedArray = dialog.getSelectedIndices();
        boolean wasNight = ((SettingsActivity) owner.getActivity()).getMainSettings().isNightMode();
        owner.backupHelper.restoreSections(selectedArray);
        ((SettingsActivity) owner.getActivity()).initPreferences();
        // The background is repainted here only when the reset left night mode unchanged.
        if(((SettingsActivity) owner.getActivity()).getMainSettings().isNightMode() == wasNight) {
            owner.applyBackgroundColor();
        }
        owner.applyThemeColors();
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
        dialog.dismiss();
    }

}
