/*
 * Handles a pick in the notification priority dialog. The index becomes the priority setting, is
 * saved under "notifications_priority", and the matching notification_priority entry is shown as
 * the preference summary.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;

import project.awsms.R;

class NotificationPrioritySelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice
{
    final NotificationSettingsFragment fragment;

    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int i, CharSequence text)
    {
        ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().setNotificationsPriority(i);
        // The saved value is read back from the settings, so the preferences and the summary both
        // use what the settings object holds.
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("notifications_priority", ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().getNotificationsPriority()).apply();
        fragment.priorityPref.setSummary(fragment.getStringArrayItem(R.array.notification_priority, ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().getNotificationsPriority()));
        // The dialog is not dismissed here; returning true accepts the pick.
        return true;
    }

    NotificationPrioritySelectListener(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
