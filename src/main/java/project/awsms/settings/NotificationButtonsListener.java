/*
 * Turns the multi-choice picks of the notification buttons dialog into three on/off settings. All
 * three flags are cleared first, and each selected index turns one back on, so deselected buttons
 * end up off. Each flag is then saved to the default shared preferences and the preference summary
 * is rebuilt.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.R;

class NotificationButtonsListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackMultiChoice
{
    final NotificationSettingsFragment fragment;

    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, Integer selected[], CharSequence texts[])
    {
        fragment.getResources().getStringArray(R.array.notification_buttons_array);
        ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().setNotificationReplyButton(false);
        ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().setNotificationMarkAsReadButton(false);
        ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().setNotificationCallButton(false);
        // Index 0 enables reply, 1 enables call and 2 enables mark as read; other indices are
        // ignored. An empty selection leaves all three off. Example: selected {0, 2} gives reply
        // on, call off and mark as read on.
        for(int i = 0;i < selected.length;i++)
        {
            // selected[i] is unboxed and compared as an int, so equal values match even when they
            // are distinct Integer objects.
            if(selected[i] == Integer.valueOf(0).intValue())
                ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().setNotificationReplyButton(true);
            if(selected[i] == Integer.valueOf(1).intValue())
                ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().setNotificationCallButton(true);
            if(selected[i] == Integer.valueOf(2).intValue())
                ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().setNotificationMarkAsReadButton(true);
        }

        // Each flag is written with its own editor and apply(). The keys match the three buttons
        // set above.
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("notification_reply_button", ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().isReplyButtonEnabled()).apply();
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("notification_call_button", ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().isCallButtonEnabled()).apply();
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("notification_mark_as_read_button", ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().isMarkAsReadButtonEnabled()).apply();
        // The summary is built after the flags change, so it reflects the new selection.
        fragment.buttonsPref.setSummary(fragment.getButtonsSummary());
        // Returning true accepts the selection; the dialog is not dismissed here.
        return true;
    }

    NotificationButtonsListener(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
