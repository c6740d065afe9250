/*
 * Applies a time chosen in the night start picker. It cancels the alarm for the old night start,
 * stores the new hour and minute in the activity's main settings, then writes them to default
 * shared preferences. It then shows the time as the night start item's summary and schedules an
 * alarm for the new time. The owner runnable is used only to reach its fragment.
 */
package project.awsms.settings;

import android.app.TimePickerDialog;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TimePicker;

class NightTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final NightStartTimePickerRunnable owner;

    NightTimeSetListener(NightStartTimePickerRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The cancel must run before the setters, because afterwards the old hour and minute are
        // gone; true selects the night alarm, where the day listener passes false.
        owner.fragment.cancelNightAlarm(true, ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightHour(), ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightMinute());
        // Debug logs trace the values as received, after the settings update and after each
        // preference write; they change no state.
        Log.d("Hour: ", hourOfDay + "");
        Log.d("Minute: ", minute + "");
        ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().setAutoNightHour(hourOfDay);
        ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().setAutoNightMinute(minute);
        Log.d("Changed Hour: ", ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightHour() + "");
        Log.d("Changed Minute: ", ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightMinute() + "");
        // Hour and minute go through separate editors and apply calls, one key each.
        PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity()).edit().putInt("auto_night_hour", ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightHour()).apply();
        Log.d("2nd Hour: ", ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightHour() + "");
        Log.d("2nd Minute: ", ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightMinute() + "");
        PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity()).edit().putInt("auto_night_minute", ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightMinute()).apply();
        Log.d("3rd Hour: ", ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightHour() + "");
        Log.d("3rd Minute: ", ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightMinute() + "");
        owner.fragment.nightStartItem.setSummary(owner.fragment.fillZeros(((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightHour()) + ":" + owner.fragment.fillZeros(((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightMinute()));
        // Scheduling comes last, after settings, preferences and summary all hold the new time.
        owner.fragment.scheduleNightAlarm(true, ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightHour(), ((SettingsActivity) owner.fragment.getActivity()).getMainSettings().getAutoNightMinute());
    }
}
