package project.awsms.settings;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Opens the system ringtone picker for the notification sound, with the stored sound preselected
 * ("" stands for silent). The pick comes back to NotificationSettingsFragment.onActivityResult
 * under request code 5.
 */
class PreferenceActionRunnable implements Runnable
{
    final DelayedPreferenceAction action;

    PreferenceActionRunnable(DelayedPreferenceAction action)
    {
        this.action = action;
    }

    public void run()
    {
        String sound = ((SettingsActivity) action.fragment.getActivity()).getNotificationSettings().getNotificationSound();
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, sound == null || sound.length() == 0 ? null : Uri.parse(sound));
        action.fragment.startActivityForResult(intent, 5);
    }
}
