/*
 * Keeps an in-memory copy of the message notification settings from the default SharedPreferences.
 * The constructor loads it once, and updatePreference refreshes it one key at a time. Getters
 * serve the cached values, and setters change only the cache. exportToJson and importFromJson move
 * values between the cache, a JSONObject and SharedPreferences, while resetToDefaults rewrites the
 * stored defaults without touching the cache. getVibrationPattern(int) turns a stored pattern
 * index into one of the BubbleResources vibration arrays.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import project.awsms.BubbleResources;

public class NotificationSettings {
    private boolean notificationsAll;
    private int notificationsPriority;
    private String notificationSound;
    private boolean allowed;
    private int vibration;
    private int defaultVibrationPattern;
    private boolean wakeScreen;
    private boolean enableLed;
    private int ledNotificationColor;
    private int secureNotification;

    private boolean notificationCallButton;
    private boolean notificationReplyButton;
    private boolean notificationMarkAsReadButton;

    /**
     * Read with getLong and written with putLong. It is loaded, refreshed and reset here but does
     * not appear in the JSON export or import.
     */
    private long snoozeNotificationTime;

    /**
     * Loads every field once. After that, changes in SharedPreferences reach this object only
     * through updatePreference.
     */
    public NotificationSettings(Context context){
        loadPreferences(context);
    }

    /**
     * The fallback defaults here match the ones updatePreference uses for each key and the values
     * resetToDefaults writes, so all three places must change together.
     */
    private void loadPreferences(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        notificationsAll = prefs.getBoolean("notifications_all", true);
        notificationsPriority = prefs.getInt("notifications_priority", 1);
        // When nothing is stored, the sound is the system default notification URI in string form,
        // the same string resetToDefaults writes.
        notificationSound = prefs.getString("default_notification_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        vibration = prefs.getInt("vibration",0);
        defaultVibrationPattern = prefs.getInt("default_vibration_pattern",0);
        wakeScreen = prefs.getBoolean("wake_screen", false);
        enableLed = prefs.getBoolean("enable_led", true);
        ledNotificationColor = prefs.getInt("led_notification_color", 5);
        secureNotification = prefs.getInt("secure_notification",0);
        notificationCallButton = prefs.getBoolean("notification_call_button", false);
        notificationReplyButton = prefs.getBoolean("notification_reply_button", true);
        notificationMarkAsReadButton = prefs.getBoolean("notification_mark_as_read_button", true);
        snoozeNotificationTime = prefs.getLong("snooze_notification_time", 0);
    }

    /**
     * Reloads a single notification setting after it has been changed.
     *
     * @param key The key of the changed preference
     * @return True if it was a notification preference, False if not
     */
    public boolean updatePreference(Context context, String key){
        // The string switch compares keys with equals. A null key throws NullPointerException
        // before any case runs.
        switch(key){
            case "notifications_all":
                // Each case fetches SharedPreferences afresh and reads the one key with the same
                // default as loadPreferences, then updates only that field. For example, a change
                // to "vibration" stored as 2 sets vibration to 2 and returns true.
                this.notificationsAll = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notifications_all", true);
                return true;

            case "default_notification_sound":
                this.notificationSound = PreferenceManager.getDefaultSharedPreferences(context).getString("default_notification_sound",
                        Settings.System.DEFAULT_NOTIFICATION_URI.toString());
                return true;

            case "notifications_priority":
                this.notificationsPriority = PreferenceManager.getDefaultSharedPreferences(context).getInt("notifications_priority", 1);
                return true;

            case "vibration":
                this.vibration = PreferenceManager.getDefaultSharedPreferences(context).getInt("vibration",0);
                return true;

            case "default_vibration_pattern":
                this.defaultVibrationPattern = PreferenceManager.getDefaultSharedPreferences(context).getInt("default_vibration_pattern",0);
                return true;

            case "wake_screen":
                this.wakeScreen = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("wake_screen", false);
                return true;

            case "enable_led":
                this.enableLed = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_led", true);
                return true;

            case "led_notification_color":
                this.ledNotificationColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("led_notification_color", 5);
                return true;

            case "secure_notification":
                this.secureNotification = PreferenceManager.getDefaultSharedPreferences(context).getInt("secure_notification",0);
                return true;

            case "notification_call_button":
                this.notificationCallButton = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notification_call_button", false);
                return true;

            case "notification_reply_button":
                this.notificationReplyButton = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notification_reply_button", true);
                return true;

            case "notification_mark_as_read_button":
                this.notificationMarkAsReadButton = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notification_mark_as_read_button", true);
                return true;

            case "snooze_notification_time":
                this.snoozeNotificationTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("snooze_notification_time", 0);
                return true;

            // Any other key, for example heads_up_theme, leaves every field as it is.
            default:
                return false;
        }
    }

    public String getNotificationSound() {
        return notificationSound;
    }

    /**
     * Setters change only the cached field. A later updatePreference for the same key, or a new
     * instance, replaces it with the stored value.
     */
    public void setNotificationSound(String notificationSound) {
        this.notificationSound = notificationSound;
    }

    public int getVibration() {
        return vibration;
    }

    public void setVibration(int vibration) {
        this.vibration = vibration;
    }

    public int getDefaultVibrationPattern() {
        return defaultVibrationPattern;
    }

    public void setDefaultVibrationPattern(int defaultVibrationPattern) {
        this.defaultVibrationPattern = defaultVibrationPattern;
    }

    public boolean isWakeScreen() {
        return wakeScreen;
    }

    public boolean isEnableLed() {
        return enableLed;
    }

    public int getLedNotificationColor() {
        return ledNotificationColor;
    }

    public void setLedNotificationColor(int ledNotificationColor) {
        this.ledNotificationColor = ledNotificationColor;
    }

    public int getSecureNotification() {
        return secureNotification;
    }

    public void setSecureNotification(int secureNotification) {
        this.secureNotification = secureNotification;
    }

    public boolean isNotificationReplyButton() {
        return notificationReplyButton;
    }

    public void setNotificationReplyButton(boolean notificationReplyButton) {
        this.notificationReplyButton = notificationReplyButton;
    }

    public boolean isNotificationCallButton() {
        return notificationCallButton;
    }

    public void setNotificationCallButton(boolean notificationCallButton) {
        this.notificationCallButton = notificationCallButton;
    }

    public boolean isNotificationMarkAsReadButton() {
        return notificationMarkAsReadButton;
    }

    public int getNotificationsPriority() {
        return notificationsPriority;
    }

    public void setNotificationsPriority(int notificationsPriority) {
        this.notificationsPriority = notificationsPriority;
    }

    public void setNotificationMarkAsReadButton(boolean notificationMarkAsReadButton) {
        this.notificationMarkAsReadButton = notificationMarkAsReadButton;
    }

    // Maps a vibration pattern index to its pattern; unknown indices fall back to the first one
    public long[] getVibrationPattern(int position){
        // Starting with pattern 0 makes it the result for any index outside 0 to 9, such as 12 or
        // -1, while 3 returns vibrationPattern3. The method returns the BubbleResources array
        // itself with no copy made here, so writing into the result changes that shared array.
        long[] pattern = BubbleResources.vibrationPattern0;

        switch (position){
            case 0:
                pattern = BubbleResources.vibrationPattern0;
                break;
            case 1:
                pattern = BubbleResources.vibrationPattern1;
                break;
            case 2:
                pattern = BubbleResources.vibrationPattern2;
                break;
            case 3:
                pattern = BubbleResources.vibrationPattern3;
                break;
            case 4:
                pattern = BubbleResources.vibrationPattern4;
                break;
            case 5:
                pattern = BubbleResources.vibrationPattern5;
                break;
            case 6:
                pattern = BubbleResources.vibrationPattern6;
                break;
            case 7:
                pattern = BubbleResources.vibrationPattern7;
                break;
            case 8:
                pattern = BubbleResources.vibrationPattern8;
                break;
            case 9:
                pattern = BubbleResources.vibrationPattern9;
                break;
        }
        return pattern;
    }

    public boolean isNotificationsAll() {
        return notificationsAll;
    }

    public boolean isAllowed() {
        return allowed;
    }

    /**
     * Writes the cached values under the keys importFromJson reads, including any setter changes
     * never saved to preferences. A JSONException skips the remaining puts and is only printed.
     */
    public void exportToJson(Context context, JSONObject jsonObject){
        try {
            jsonObject.put("notifications_priority", notificationsPriority);
            jsonObject.put("notifications_all", notificationsAll);
            jsonObject.put("default_notification_sound", notificationSound);
            jsonObject.put("vibration", vibration);
            jsonObject.put("default_vibration_pattern", defaultVibrationPattern);
            jsonObject.put("wake_screen", wakeScreen);
            jsonObject.put("enable_led", enableLed);
            jsonObject.put("led_notification_color", ledNotificationColor);
            jsonObject.put("secure_notification", secureNotification);
            jsonObject.put("notification_call_button", notificationCallButton);
            jsonObject.put("notification_reply_button", notificationReplyButton);
            jsonObject.put("notification_mark_as_read_button", notificationMarkAsReadButton);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key has its own try block. A missing key, or a value that getInt, getBoolean or
     * getString cannot convert, throws, and the empty catch leaves that stored value unchanged.
     * The cached fields are not updated here; calling updatePreference for each key, or building a
     * new instance, picks up the imported values.
     */
    public void importFromJson(Context context, JSONObject jsonObject){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            pref.edit().putInt("notifications_priority", jsonObject.getInt("notifications_priority")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putBoolean("notifications_all", jsonObject.getBoolean("notifications_all")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putString("default_notification_sound", jsonObject.getString("default_notification_sound")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("vibration", jsonObject.getInt("vibration")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("default_vibration_pattern", jsonObject.getInt("default_vibration_pattern")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putBoolean("wake_screen", jsonObject.getBoolean("wake_screen")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putBoolean("enable_led", jsonObject.getBoolean("enable_led")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("led_notification_color", jsonObject.getInt("led_notification_color")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("secure_notification", jsonObject.getInt("secure_notification")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putBoolean("notification_call_button", jsonObject.getBoolean("notification_call_button")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putBoolean("notification_reply_button", jsonObject.getBoolean("notification_reply_button")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putBoolean("notification_mark_as_read_button", jsonObject.getBoolean("notification_mark_as_read_button")).apply();
        } catch(JSONException e){}
    }

    public long getSnoozeNotificationTime() {
        return snoozeNotificationTime;
    }

    public void resetToDefaults(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // Each line is a separate edit applied asynchronously. The cached fields keep their old
        // values until refreshed through updatePreference or a new instance.
        pref.edit().putBoolean("notifications_all", true).apply();
        pref.edit().putInt("notifications_priority", 1).apply();
        pref.edit().putString("default_notification_sound", Settings.System.DEFAULT_NOTIFICATION_URI.toString()).apply();
        pref.edit().putInt("vibration", 0).apply();
        pref.edit().putInt("default_vibration_pattern", 0).apply();
        pref.edit().putBoolean("wake_screen", false).apply();
        pref.edit().putBoolean("enable_led", true).apply();
        pref.edit().putInt("led_notification_color", 5).apply();
        pref.edit().putInt("secure_notification", 0).apply();
        pref.edit().putBoolean("notification_call_button", false).apply();
        pref.edit().putBoolean("notification_reply_button", true).apply();
        pref.edit().putBoolean("notification_mark_as_read_button", true).apply();
        pref.edit().putLong("snooze_notification_time", 0).apply();
    }

    // Name other callers use for the member above.
    public boolean isEnabled() { return isNotificationsAll(); }

    // Names the settings screens use for the members above.
    public int getLedColor() { return getLedNotificationColor(); }
    /**
     * These aliases read the same fields as the longer getters, so setter changes show through
     * both names.
     */
    public boolean isReplyButtonEnabled() { return isNotificationReplyButton(); }
    public boolean isCallButtonEnabled() { return isNotificationCallButton(); }
    public boolean isMarkAsReadButtonEnabled() { return isNotificationMarkAsReadButton(); }
    /**
     * Returns the stored pattern index, not the array. Pass it to getVibrationPattern(int) to get
     * the pattern; for example, index 4 gives vibrationPattern4.
     */
    public int getVibrationPattern() { return getDefaultVibrationPattern(); }
}
