/*
 * Handles a scheduled broadcast that carries a target night-mode flag along with the hour and
 * minute it was scheduled for, and stores that flag in the default shared preferences under
 * is_night_mode. The write happens only when is_pro_user and use_auto_night are set, the stored
 * flag differs from the carried one, and the carried time equals the configured switch time for
 * that direction.
 */
package project.awsms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class NightModeAlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		boolean isNightMode = extras.getBoolean("is_night_mode");
		int hour  = extras.getInt("hour");
		int minute = extras.getInt("minute");
		
		try {
			// Requiring the stored flag to differ means a broadcast that would not change the mode
			// does nothing.
			if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pro_user", false) &&
					PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_auto_night", false) &&
							PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_night_mode", false)
									!= isNightMode) {
				// The defaults are day at 5:00 and night at 17:00; with no saved times, a
				// broadcast with is_night_mode=true at 17:00 stores true, while one carrying 18:30
				// is ignored.
				int dayHours = PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_day_hour", 5);
				int dayMinutes = PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_day_minute", 0);
				int nightHours = PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_night_hour", 17);
				int nightMinutes = PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_night_minute", 0);
				
				if (isNightMode) {
					if (nightHours == hour && nightMinutes == minute) {
						PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putBoolean("is_night_mode", isNightMode).commit();
					}
				} else {
					if (dayHours == hour && dayMinutes == minute) {
						PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putBoolean("is_night_mode", isNightMode).commit();
					}
				}
			}
		} catch(Exception e) {
			// Any exception is printed and dropped, which leaves the preference unchanged.
			e.printStackTrace();
		}
	}
}
