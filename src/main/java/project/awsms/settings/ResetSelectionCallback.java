package project.awsms.settings;

/**
 * Same flow as RestoreSelectionCallback, but sections come from restoreSections instead of a
 * backup file.
 */
class ResetSelectionCallback extends com.afollestad.materialdialogs.l {
    final BackupSettingsFragment owner;
    ResetSelectionCallback(BackupSettingsFragment owner) {this.owner = owner;}
    @Override
    public void d(com.afollestad.materialdialogs.f dialog) {
        dialog.a(new Integer[]{});
    }

    @Override
    public void b(com.afollestad.materialdialogs.f dialog) {
        dialog.dismiss();
        Integer[] selectedArray = dialog.i();
        // Taken before the reset so a night-mode change can be detected.
        boolean wasNight = ((SettingsActivity) owner.getActivity()).getMainSettings().isNightMode();
        owner.backupHelper.restoreSections(selectedArray);
        ((SettingsActivity) owner.getActivity()).initPreferences();
        if(((SettingsActivity) owner.getActivity()).getMainSettings().isNightMode() == wasNight) {
            owner.applyBackgroundColor();
        }
        owner.applyThemeColors();
    }

    @Override
    public void c(com.afollestad.materialdialogs.f dialog) {
        dialog.dismiss();
    }

}
