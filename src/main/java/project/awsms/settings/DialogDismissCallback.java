/*
 * Button callback for material dialogs: the negative button closes the dialog. Every other button
 * keeps the behaviour inherited from ButtonCallback.
 */
package project.awsms.settings;

class DialogDismissCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback
{
    final NotificationSettingsFragment fragment;

    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog)
    {
        dialog.dismiss();
    }

    DialogDismissCallback(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
