package project.awsms.settings;

/**
 * Always returns true, whatever is selected, including nothing.
 */
class RestoreItemFilter implements com.afollestad.materialdialogs.p {
    final BackupSettingsFragment owner;
    RestoreItemFilter(BackupSettingsFragment owner) {this.owner = owner;}

    @Override
    public boolean a(com.afollestad.materialdialogs.f dialog, Integer[] selectedArray, CharSequence[] items) {
        return true;
    }

}
