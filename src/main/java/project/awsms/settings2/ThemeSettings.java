/*
 * Caches theme preferences: the day and night background choices, whether night mode is on, the
 * automatic day and night switch times, and whether theme and avatar settings are kept per mode.
 * The constructor loads them all, and updatePreference refreshes one per changed key. getDayColor
 * and getNightColor turn the background indexes into ARGB colors, and saveToJson and loadFromJson
 * move the values through a JSON object. loadFromJson and resetDefaults write only preferences, so
 * the fields catch up after loadPreferences or updatePreference runs.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeSettings {
    /**
     * Background choice indexes read by getNightColor and getDayColor; both default to 1.
     */
    private int nightBackground;
    private int dayBackground;
    private boolean isNightMode;

    private boolean useAutoNight;
    /**
     * Switch times as hour and minute, defaulting to 5:00 for day and 17:00 for night; nothing
     * here checks their ranges.
     */
    private int autoDayHour;
    private int autoDayMinute;
    private int autoNightHour;
    private int autoNightMinute;

    private boolean separateThemeSettings;
    private boolean separateAvatarSettings;

    public ThemeSettings(Context context) {
        loadPreferences(context);
    }

    public void loadPreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        this.nightBackground = preferences.getInt("night_mode_background", 1);
        this.dayBackground = preferences.getInt("day_mode_background", 1);
        this.isNightMode = preferences.getBoolean("is_night_mode", false);

        this.useAutoNight = preferences.getBoolean("use_auto_night", false);
        this.autoDayHour = preferences.getInt("auto_day_hour", 5);
        this.autoDayMinute = preferences.getInt("auto_day_minute", 0);
        this.autoNightHour = preferences.getInt("auto_night_hour", 17);
        this.autoNightMinute = preferences.getInt("auto_night_minute", 0);

        this.separateThemeSettings = preferences.getBoolean("is_separate_theme_settings", false);
        this.separateAvatarSettings = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_separate_avatar_settings", false);
    }

    public int getNightBackground() {
        return this.nightBackground;
    }

    public void setNightBackground(int nightBackground) {
        this.nightBackground = nightBackground;
    }

    public int getDayBackground() {
        return dayBackground;
    }

    public void setDayBackground(int dayBackground) {
        this.dayBackground = dayBackground;
    }

    public boolean isNightModeEnabled() {
        return isNightMode;
    }

    public int getAutoDayHour() {
        return this.autoDayHour;
    }

    public void setAutoDayHour(int autoDayHour) {
        this.autoDayHour = autoDayHour;
    }

    public int getAutoDayMinute() {
        return this.autoDayMinute;
    }

    public void setAutoDayMinute(int autoDayMinute) {
        this.autoDayMinute = autoDayMinute;
    }

    public int getAutoNightHour() {
        return this.autoNightHour;
    }

    public void setAutoNightHour(int autoNightHour) {
        this.autoNightHour = autoNightHour;
    }

    public int getAutoNightMinute() {
        return this.autoNightMinute;
    }

    public void setAutoNightMinute(int autoNightMinute) {
        this.autoNightMinute = autoNightMinute;
    }

    public boolean isSeparateThemeSettings() {
        return separateThemeSettings;
    }

    public void setSeparateThemeSettings(boolean separateThemeSettings) {
        this.separateThemeSettings = separateThemeSettings;
    }

    public boolean isSeparateAvatarSettings() {
        return separateAvatarSettings;
    }

    public void setSeparateAvatarSettings(boolean separateAvatarSettings) {
        this.separateAvatarSettings = separateAvatarSettings;
    }

    /**
     * Both support checks return a fixed false whatever is stored.
     */
    public boolean supportsNightMode() {
        return false;
    }

    public boolean supportsAvatarTheme() {
        return false;
    }

    /**
     * Returns true only for the ten keys loadPreferences reads, refreshing that field with the
     * same default. Any other key returns false and changes nothing.
     */
    public boolean updatePreference(Context context, String key) {
        boolean isValid = true;

        switch (key) {
            case "night_mode_background":
                this.nightBackground = PreferenceManager.getDefaultSharedPreferences(context).getInt("night_mode_background", 1);
                break;
            case "day_mode_background":
                this.dayBackground = PreferenceManager.getDefaultSharedPreferences(context).getInt("day_mode_background", 1);
                break;
            case "is_night_mode":
                this.isNightMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_night_mode", false);
                break;
            case "use_auto_night":
                this.useAutoNight = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_auto_night", false);
                break;
            case "auto_day_hour":
                this.autoDayHour = PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_day_hour", 5);
                break;
            case "auto_day_minute":
                this.autoDayMinute = PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_day_minute", 0);
                break;
            case "auto_night_hour":
                this.autoNightHour = PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_night_hour", 17);
                break;
            case "auto_night_minute":
                this.autoNightMinute = PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_night_minute", 0);
                break;
            case "is_separate_theme_settings":
                this.separateThemeSettings = PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("is_separate_theme_settings", false);
                // Logs the new value under the tag Theme; the avatar flag below logs under Avatar.
                Log.d("Theme", separateThemeSettings ? "true" : "false");
                break;
            case "is_separate_avatar_settings":
                this.separateAvatarSettings = PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("is_separate_avatar_settings", false);
                Log.d("Avatar", separateAvatarSettings ? "true" : "false");
                break;
            default:
                isValid = false;
                break;
        }

        return isValid;
    }

    /**
     * Starts from white, so index 1 (the default) and any value other than 0 or 2 give white.
     * Index 0 gives #ffeeeeee and index 2 gives Color.LTGRAY.
     */
    public int getDayColor() {
        int dayColor = Color.WHITE;
        switch (this.dayBackground) {
            case 0:
                dayColor = Color.parseColor("#ffeeeeee");
                break;
            case 2:
                dayColor = Color.LTGRAY;
                break;
        }

        return dayColor;
    }

    /**
     * Index 1 and every unlisted index share #ff131313, so an out-of-range stored value still
     * gives the default night color. Index 0 gives #ff2f2f2f and index 2 gives black.
     */
    public int getNightColor() {
        int nightColor;
        switch (this.nightBackground) {
            case 0:
                nightColor = Color.parseColor("#ff2f2f2f");
                break;
            case 1:
                nightColor = Color.parseColor("#ff131313");
                break;
            case 2:
                nightColor = Color.BLACK;
                break;
            default:
                nightColor = Color.parseColor("#ff131313");
                break;
        }

        return nightColor;
    }

    /**
     * Exports the fields directly without reading preferences, so values changed only through
     * setters are exported too. A JSONException is printed and skips the later puts.
     */
    public void saveToJson(JSONObject object) {
        try {
            object.put("night_mode_background", nightBackground);
            object.put("day_mode_background", dayBackground);
            object.put("is_night_mode", isNightMode);

            object.put("use_auto_night", useAutoNight);
            object.put("auto_day_hour", this.autoDayHour);
            object.put("auto_day_minute", this.autoDayMinute);
            object.put("auto_night_hour", this.autoNightHour);
            object.put("auto_night_minute", this.autoNightMinute);

            object.put("is_separate_theme_settings", separateThemeSettings);
            object.put("is_separate_avatar_settings", separateAvatarSettings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadFromJson(Context context, JSONObject object) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When is_pro_user is false or absent, use_auto_night and the two separate-settings flags
        // keep their stored values. Backgrounds, night mode and switch times are imported either
        // way.
        boolean isValid = preferences.getBoolean("is_pro_user", false);

        // Each key has its own try, so a missing entry skips only itself.
        try {
            preferences.edit().putInt("night_mode_background", object.getInt("night_mode_background")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putInt("day_mode_background", object.getInt("day_mode_background")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putBoolean("is_night_mode", object.getBoolean("is_night_mode")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putInt("auto_day_hour", object.getInt("auto_day_hour")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putInt("auto_day_minute", object.getInt("auto_day_minute")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putInt("auto_night_hour", object.getInt("auto_night_hour")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putInt("auto_night_minute", object.getInt("auto_night_minute")).apply();
        } catch (JSONException ignore) {
        }

        if (isValid) {
            try {
                preferences.edit().putBoolean("use_auto_night", object.getBoolean("use_auto_night")).apply();
            } catch (JSONException ignore) {
            }

            try {
                preferences.edit().putBoolean("is_separate_theme_settings", object.getBoolean("is_separate_theme_settings")).apply();
            } catch (JSONException ignore) {
            }

            try {
                preferences.edit().putBoolean("is_separate_avatar_settings", object.getBoolean("is_separate_avatar_settings")).apply();
            } catch (JSONException ignore) {
            }
        }
    }

    /**
     * Writes the same defaults loadPreferences falls back to, one apply per key; the fields stay
     * as they were until the preferences are read again.
     */
    public void resetDefaults(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        preferences.edit().putInt("night_mode_background",
                1).apply();
        preferences.edit().putInt("day_mode_background",
                1).apply();
        preferences.edit().putBoolean("is_night_mode",
                false).apply();
        preferences.edit().putBoolean("use_auto_night",
                false).apply();
        preferences.edit().putInt("auto_day_hour",
                5).apply();
        preferences.edit().putInt("auto_day_minute",
                0).apply();
        preferences.edit().putInt("auto_night_hour",
                17).apply();
        preferences.edit().putInt("auto_night_minute",
                0).apply();
        preferences.edit().putBoolean("is_separate_theme_settings",
                false).apply();
        preferences.edit().putBoolean("is_separate_avatar_settings",
                false).apply();
    }

    public boolean isNightMode() {
        return isNightModeEnabled();
    }

    public int getNightBackgroundColor() {
        return getNightColor();
    }

    public int getDayBackgroundColor() {
        return getDayColor();
    }

    /**
     * This, applyPreference, update, reloadPreference and reload all forward to updatePreference
     * and return its result.
     */
    public boolean onPreferenceChanged(Context context, String key) {
        return updatePreference(context, key);
    }

    public boolean applyPreference(Context context, String key) {
        return updatePreference(context, key);
    }

    public boolean update(Context context, String key) {
        return updatePreference(context, key);
    }

    public boolean isDark() {
        return isNightModeEnabled();
    }
    // The names the conversation screen and its adapters read these values under.
    public boolean isEnabled() {
        return isNightModeEnabled();
    }


    public boolean isDarkTheme() {
        return isNightModeEnabled();
    }

    // Name other callers use for isNightModeEnabled.
    public boolean isNight() { return isNightModeEnabled(); }

    // More names other callers use for the members above.
    public int getDarkBackgroundColor() { return getNightColor(); }

    public int getLightBackgroundColor() { return getDayColor(); }
    // Names the settings screens call; each is one of the members above.
    public boolean useNightColors() { return isNightModeEnabled(); }
    public boolean isNightModeActive() { return isNightModeEnabled(); }
    /**
     * Chooses by the night mode flag alone; for example, with night mode on and nightBackground 2
     * this returns black, and otherwise it returns getDayColor.
     */
    public int getBackgroundColor() { return isNightModeEnabled() ? getNightColor() : getDayColor(); }
    /**
     * Returns the separate-theme flag; isDayNightToggleShown below returns the separate-avatar
     * flag.
     */
    public boolean isSettingsVisible() { return isSeparateThemeSettings(); }
    public boolean isDayNightToggleShown() { return isSeparateAvatarSettings(); }
    public int getDayStartHour() { return getAutoDayHour(); }
    public int getDayStartMinute() { return getAutoDayMinute(); }
    public int getNightStartHour() { return getAutoNightHour(); }
    public int getNightStartMinute() { return getAutoNightMinute(); }
    public boolean reloadPreference(Context context, String key) { return updatePreference(context, key); }
    /**
     * Returns the night mode flag as a boolean, not a theme resource.
     */
    public boolean getDialogTheme() { return isNightModeEnabled(); }

    // Names the settings screens use for the members above.
    public boolean isNightActive() { return isNightModeEnabled(); }
    public boolean reload(Context context, String key) { return updatePreference(context, key); }
}
