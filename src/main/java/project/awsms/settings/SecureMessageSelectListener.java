/*
 * Handles a pick in the secure notification dialog. The index becomes the secure notification
 * setting, is saved under "secure_notification", and the matching secure_message_array entry is
 * shown as the secure preference summary.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import project.awsms.R;

class SecureMessageSelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice
{
    final NotificationSettingsFragment fragment;

    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int i, CharSequence text)
    {
        ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().setSecureNotification(i);
        // The saved value is read back from the settings, so the preferences and the summary both
        // use what the settings object holds.
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("secure_notification", ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().getSecureNotification()).apply();
        fragment.securePref.setSummary(fragment.getStringArrayItem(R.array.secure_message_array, ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().getSecureNotification()));
        // Returning true accepts the pick; the dialog is not dismissed here.
        return true;
    }

    SecureMessageSelectListener(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
