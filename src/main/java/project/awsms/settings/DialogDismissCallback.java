package project.awsms.settings;

class DialogDismissCallback extends com.afollestad.materialdialogs.l
{
    final NotificationSettingsFragment fragment;

    /**
     * Only closes the dialog; the fragment is not touched.
     */
    public void c(com.afollestad.materialdialogs.f dialog)
    {
        dialog.dismiss();
    }

    DialogDismissCallback(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
