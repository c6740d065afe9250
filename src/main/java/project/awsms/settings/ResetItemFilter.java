package project.awsms.settings;

/**
 * Always returns true, whatever is selected, including nothing.
 */
class ResetItemFilter implements com.afollestad.materialdialogs.p {
    final BackupSettingsFragment owner;
    ResetItemFilter(BackupSettingsFragment owner) {this.owner = owner;}

    @Override
    public boolean a(com.afollestad.materialdialogs.f dialog, Integer[] selectedArray, CharSequence[] items) {
        return true;
    }

}
