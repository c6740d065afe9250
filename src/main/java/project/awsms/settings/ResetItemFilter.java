/*
 * Accepts each check change in the reset dialog's multi-choice list by returning true. This lets
 * the dialog keep the new selection, so any mix of sections can be checked.
 */
package project.awsms.settings;

class ResetItemFilter implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackMultiChoice {
    final BackupSettingsFragment owner;
    ResetItemFilter(BackupSettingsFragment owner) {this.owner = owner;}

    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, Integer[] selectedArray, CharSequence[] items) {
        return true;
    }

}
