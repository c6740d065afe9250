/*
 * Applies a time chosen in the day start picker. It cancels the alarm for the old day start,
 * stores the new hour and minute in the main settings and in default shared preferences, updates
 * the item summary, then schedules an alarm for the new time.
 */
package project.awsms.settings;

import android.app.TimePickerDialog;
import android.preference.PreferenceManager;
import android.widget.TimePicker;

class DayTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DayTimePickerLauncher owner;

    DayTimeSetListener(DayTimePickerLauncher launcher) {
        owner = launcher;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The cancel must run before the setters, because afterwards the old hour and minute are
        // gone; false selects the day alarm.
        owner.owner.cancelNightAlarm(false, ((SettingsActivity) owner.owner.getActivity()).getMainSettings().getAutoDayHour(), ((SettingsActivity) owner.owner.getActivity()).getMainSettings().getAutoDayMinute());
        ((SettingsActivity) owner.owner.getActivity()).getMainSettings().setAutoDayHour(hourOfDay);
        ((SettingsActivity) owner.owner.getActivity()).getMainSettings().setAutoDayMinute(minute);
        // Hour and minute go through separate editors and apply calls.
        PreferenceManager.getDefaultSharedPreferences(owner.owner.getActivity()).edit().putInt("auto_day_hour", ((SettingsActivity) owner.owner.getActivity()).getMainSettings().getAutoDayHour()).apply();
        PreferenceManager.getDefaultSharedPreferences(owner.owner.getActivity()).edit().putInt("auto_day_minute", ((SettingsActivity) owner.owner.getActivity()).getMainSettings().getAutoDayMinute()).apply();
        owner.owner.dayStartItem.setSummary(owner.owner.fillZeros(((SettingsActivity) owner.owner.getActivity()).getMainSettings().getAutoDayHour()) + ":" + owner.owner.fillZeros(((SettingsActivity) owner.owner.getActivity()).getMainSettings().getAutoDayMinute()));
        owner.owner.scheduleNightAlarm(false, ((SettingsActivity) owner.owner.getActivity()).getMainSettings().getAutoDayHour(), ((SettingsActivity) owner.owner.getActivity()).getMainSettings().getAutoDayMinute());
    }
}
