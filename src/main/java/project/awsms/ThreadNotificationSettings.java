/*
 * Holds one thread's notification settings as read from the conversation settings table, where -1
 * and the system default sound mark values the thread leaves unset. The context constructor fills
 * the fields from the thread's row. applyDefaults then replaces unset values with the global
 * notification settings, so callers construct first and apply defaults before reading.
 */
package project.awsms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import project.awsms.settings2.NotificationSettings;

public class ThreadNotificationSettings {
	private long threadId;
	private String soundUri;
	private int vibration;
	private int vibrationCustom;
	private int reserved;
	private int icon;
	private int iconColor;
	private int wakeScreen;
	private int privacy;
	private int ledColor;
	
	/**
	 * Without a thread the id is -1 and every field starts unset.
	 */
	public ThreadNotificationSettings() {
		threadId = -1;
		soundUri = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
		vibration = -1;
		vibrationCustom = -1;
		reserved = -1;
		icon = -1;
		iconColor = -1;
		wakeScreen = -1;
		privacy = -1;
		ledColor = -1;
	}
	
	public ThreadNotificationSettings(Context context, long Id) {
		threadId = Id;
		soundUri = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
		vibration = -1;
		vibrationCustom = -1;
		reserved = -1;
		icon = -1;
		iconColor = -1;
		wakeScreen = -1;
		privacy = -1;
		ledColor = -1;
		
		Uri uri = NConversationProvider.conversationSettingsUri;
		// Only the first matching row is read; with no row, the fields keep their unset values.
		Cursor cursor = context.getContentResolver().query(uri, null, "thread_id = " + Long.toString(Id), null, null);
		
		if(cursor.moveToFirst()) {
			// A null or empty custom sound keeps the system default notification sound.
			if(!(cursor.getString(cursor.getColumnIndex("sound_custom")) == null) && !cursor.getString(cursor.getColumnIndex("sound_custom")).equals("")) {
				soundUri = cursor.getString(cursor.getColumnIndex("sound_custom"));
			}
			vibration = cursor.getInt(cursor.getColumnIndex("vibration"));
			vibrationCustom = cursor.getInt(cursor.getColumnIndex("vibration_custom"));
			reserved = -1;
			icon = cursor.getInt(cursor.getColumnIndex("icon"));
			iconColor = cursor.getInt(cursor.getColumnIndex("icon_color"));
			wakeScreen = cursor.getInt(cursor.getColumnIndex("wake_screen"));
			privacy = cursor.getInt(cursor.getColumnIndex("privacy"));
			ledColor =  cursor.getInt(cursor.getColumnIndex("led_color"));
		}
		cursor.close();
	}
	
	public String getSoundUri() {
		return soundUri;
	}
	
	public int getVibration() {
		return vibration;
	}
	
	public int getVibrationCustom() {
		return vibrationCustom;
	}
	
	public int getPrivacy() {
		return privacy;
	}
	
	public int getLedColor() {
		return ledColor;
	}
	
	// Values of -1 (or the default sound) mean "not set for this thread"; fall back to the global settings
	public void applyDefaults(NotificationSettings defaultSettings) {
		if(vibration == -1) {
			vibration = defaultSettings.getVibration();
		}
		
		if(vibrationCustom == -1) {
			vibrationCustom = defaultSettings.getDefaultVibrationPattern();
		}
		
		if(wakeScreen == -1) {
			// The global wake-screen flag is turned into 1 or 0 to match the stored int form.
			wakeScreen = (defaultSettings.isWakeScreen()) ? 1 : 0;
		}
		
		if(privacy == -1) {
			privacy = defaultSettings.getSecureNotification();
		}
		
		if(ledColor == -1) {
			// A global LED color of -1 falls back to 0.
			ledColor = (defaultSettings.getLedNotificationColor() != -1) ? defaultSettings.getLedNotificationColor() : 0;
		}
		
		// A thread sound equal to the system default counts as unset, so it is replaced by the
		// global sound even when that differs.
		if(soundUri.equals(Settings.System.DEFAULT_NOTIFICATION_URI.toString())) {
			soundUri = defaultSettings.getNotificationSound();
		}
	}
}
