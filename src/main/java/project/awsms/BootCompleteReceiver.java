/*
 * On receiving a broadcast, restores scheduled work from default shared preferences. If
 * show_quick_compose_notification is set, the quick-compose notification is shown again. When
 * is_pro_user and use_auto_night are both true, two daily repeating alarms to
 * NightModeAlarmReceiver are scheduled: a day alarm (default 5:00) and a night alarm (default
 * 17:00).
 */
package project.awsms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Calendar;

import project.awsms.settings2.QuickComposeNotifier;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent i) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_quick_compose_notification", false)) {
            QuickComposeNotifier.showQuickComposeNotification(context);
        }
        if ((PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pro_user", false)) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_auto_night", false)) {
            scheduleNightMode(context, false, PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_day_hour", 5), PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_day_minute", 0));
            scheduleNightMode(context, true, PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_night_hour", 17), PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_night_minute", 0));
        }
    }

    /**
     * Schedules one repeating alarm whose intent carries is_night_mode, hour and minute, so the
     * receiver knows which switch fired.
     */
    public void scheduleNightMode(Context context, boolean isNight, int alarmHour, int alarmMinute) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent nightIntent = new Intent(context, NightModeAlarmReceiver.class);
        Bundle nightParams = new Bundle();
        nightParams.putBoolean("is_night_mode", isNight);
        nightParams.putInt("hour", alarmHour);
        nightParams.putInt("minute", alarmMinute);
        nightIntent.putExtras(nightParams);
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds keep their current values; only the hour and minute are
        // replaced.
        calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
        calendar.set(Calendar.MINUTE, alarmMinute);
        // A time already past today moves to tomorrow: at 18:30 with alarm 17:00, the first
        // trigger is 17:00 the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Request code 1 for night and 0 for day keeps the two PendingIntents distinct, so
        // scheduling one does not replace the other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, isNight ? 1 : 0, nightIntent, 134217728);
        // 86400 * 1000 = 86,400,000 ms, one day. Inexact repeating lets the system shift delivery,
        // and RTC_WAKEUP wakes the device.
        mgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 86400 * 1000, pendingIntent);
    }
}
