/*
 * Opens a 24-hour time picker preset to the stored automatic day start time; a DayTimeSetListener
 * pointing back here handles the chosen time.
 */
package project.awsms.settings;

import android.app.TimePickerDialog;

import java.text.DateFormat;
import java.util.Calendar;

class DayTimePickerLauncher implements Runnable {
    final NightModeSettingsFragment owner;

    DayTimePickerLauncher(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // Only the hour and minute of this calendar are used. Through the lenient calendar a
        // stored hour of 25 would read back as 1.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, ((SettingsActivity) owner.getActivity()).getMainSettings().getAutoDayHour());
        cal.set(Calendar.MINUTE, ((SettingsActivity) owner.getActivity()).getMainSettings().getAutoDayMinute());
        TimePickerDialog.OnTimeSetListener listener = new DayTimeSetListener(this);
        TimePickerDialog dialog = new TimePickerDialog(owner.getActivity(), listener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);

        dialog.show();
    }
}
