/*
 * Handles a click in the LED color dialog. The item's id, narrowed to int, becomes the LED color
 * setting, which is saved under "led_notification_color" and shown as the preference summary; then
 * the dialog is closed.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import project.awsms.R;

class LedColorSelectListener implements AdapterView.OnItemClickListener
{
    final NotificationSettingsFragment fragment;

    final com.afollestad.materialdialogs.MaterialDialog dialog;


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().setLedNotificationColor((int) id);
        // The saved value is read back from the settings rather than taken from id, so the
        // preferences hold what the settings object kept.
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("led_notification_color", ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().getLedColor()).apply();
        // The summary is the app_led_array entry at the stored index; for example, index 2 shows
        // the third entry.
        fragment.ledColorPref.setSummary(fragment.getStringArrayItem(R.array.app_led_array, ((SettingsActivity)fragment.getActivity()).getBackgroundSettings().getLedColor()));
        // The dialog given to the constructor is closed only after the choice is saved and shown.
        dialog.dismiss();
    }

    LedColorSelectListener(NotificationSettingsFragment fragment, com.afollestad.materialdialogs.MaterialDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
