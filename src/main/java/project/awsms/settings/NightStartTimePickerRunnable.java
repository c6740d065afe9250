/*
 * Runs after the 50 ms delay and opens a 24-hour TimePickerDialog preset to the stored night start
 * hour and minute. The values pass through a Calendar, set on HOUR_OF_DAY and MINUTE and read
 * back, before the dialog is built. The chosen time goes to NightTimeSetListener, which holds this
 * runnable.
 */
package project.awsms.settings;

import android.app.TimePickerDialog;

import java.text.DateFormat;
import java.util.Calendar;

class NightStartTimePickerRunnable implements Runnable {

    final NightModeSettingsFragment fragment;

    NightStartTimePickerRunnable(NightModeSettingsFragment nightmodesettingsfragment)
    {
        fragment = nightmodesettingsfragment;
    }

    @Override
    public void run()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, ((SettingsActivity)fragment.getActivity()).getNightModeSettings().getNightStartHour());
        calendar.set(12, ((SettingsActivity)fragment.getActivity()).getNightModeSettings().getNightStartMinute());
        android.app.TimePickerDialog.OnTimeSetListener timeSetListener = new NightTimeSetListener(this);
        TimePickerDialog timePickerDialog = new TimePickerDialog(fragment.getActivity(), timeSetListener, calendar.get(11), calendar.get(12), true);
        timePickerDialog.show();
    }
}
