/*
 * Handles a choice in the vibrate dialog: it stores the picked position in the activity's
 * notification settings, saves it under "vibration" in the default preferences and shows the
 * matching vibrate_options item as the row summary.
 */
package project.awsms.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.R;

class VibrateOptionCallback implements MaterialDialog.ListCallbackSingleChoice {
    final NotificationSettingsFragment fragment;

    VibrateOptionCallback(NotificationSettingsFragment newFragment) {
        fragment = newFragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        ((SettingsActivity) fragment.getActivity()).getNotificationSettings().setVibration(position);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        preferences.edit().putInt("vibration", ((SettingsActivity) fragment.getActivity()).getNotificationSettings().getVibration()).apply();
        fragment.vibratePref.setSummary(fragment.getStringArrayItem(R.array.vibrate_options, position));
        // Returning true accepts the selection in the dialog.
        return true;
    }
}
