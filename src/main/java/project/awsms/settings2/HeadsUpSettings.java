/*
 * Holds a snapshot of the heads-up popup settings, read from the app's default SharedPreferences
 * once when the object is built. It offers getters, in-memory setters, JSON export and import, and
 * a reset to defaults. Setters change only this object's fields and never write back.
 * importFromJson and resetToDefaults write straight to SharedPreferences and leave the fields
 * untouched, so a new instance must be built to see their effect. Each key string appears in
 * loading, export, import and reset, and must be spelled the same in all of them for a value to
 * round-trip, including the keys with the head_ups prefix.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadsUpSettings {
    private boolean headsUpNotifications;
    /**
     * headsUpTheme and the other int fields hold raw int values exactly as stored in preferences.
     * No range check is made on load, so any int saved under the key comes through unchanged.
     */
    private int headsUpTheme;
    private int notificationType;
    private int headsUpLockscreen;
    private int headsUpUnlocked;
    private int headsUpPosition;
    private int headsUpPositionLockscreen;
    private boolean headsUpIsBelowStatus;
    private boolean headsUpIsFullWidth;
    private int headsUpSwipeAction;
    private int headsUpLeftSwipeAction;
    private int headsUpRightSwipeAction;
    private int headsUpClickAction;
    private int headsUpComposeTheme;
    private boolean headsUpIsLayeredShadow;
    /**
     * Raw where-to-show choice. loadPreferences derives showOnLockscreenFlag and
     * showOnUnlockedFlag from it.
     */
    private int headsUpShowScreen;
    private boolean headsUpUseSystemFont;
    private boolean headsUpWakeDisplay;

    /**
     * Set only in loadPreferences from headsUpShowScreen and exposed without setters, so they stay
     * fixed for the life of the object.
     */
    private boolean showOnLockscreenFlag;
    private boolean showOnUnlockedFlag;

    /**
     * Layout sizes for the popup, loaded with defaults of 40 for the avatar, 16 for the name, 14
     * for the message, 10 for the date and 14 for the compose text.
     */
    private int headsUpAvatarSize;
    private int headsUpNameTextSize;
    private int headsUpMessageTextSize;
    private int headsUpDateTextSize;
    private int headsUpComposeTextSize;

    public int getHeadsUpAvatarSize() {
        return headsUpAvatarSize;
    }

    public int getHeadsUpNameTextSize() {
        return headsUpNameTextSize;
    }

    public int getHeadsUpMessageTextSize() {
        return headsUpMessageTextSize;
    }

    public int getHeadsUpDateTextSize() {
        return headsUpDateTextSize;
    }

    public int getHeadsUpComposeTextSize() {
        return headsUpComposeTextSize;
    }

    /**
     * Reads every setting at once. Nothing here listens for later preference changes, so callers
     * build a new instance to pick up edits made elsewhere.
     */
    public HeadsUpSettings(Context context){
        loadPreferences(context);
    }

    /**
     * The fallback defaults here match the values resetToDefaults writes for the same keys. An
     * unset key and a reset key therefore load the same value, and changing a default means
     * changing it in both methods.
     */
    private void loadPreferences(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to true when the key has never been written.
        headsUpNotifications = prefs.getBoolean("heads_up_notifications", true);
        headsUpTheme = prefs.getInt("heads_up_theme", 0);
        notificationType = prefs.getInt("notification_type", 0);
        headsUpLockscreen = prefs.getInt("heads_up_lockscreen", 5);
        headsUpUnlocked = prefs.getInt("heads_up_unlocked", 5);
        headsUpPosition = prefs.getInt("heads_up_position", 1);
        headsUpPositionLockscreen = prefs.getInt("heads_up_position_lockscreen", 0);
        headsUpIsBelowStatus = prefs.getBoolean("heads_up_is_below_status", false);
        headsUpIsFullWidth = prefs.getBoolean("heads_up_is_full_width", false);
        headsUpSwipeAction = prefs.getInt("heads_up_swipe_action", 1);
        headsUpLeftSwipeAction = prefs.getInt("heads_up_left_swipe_action", 0);
        // This key uses the head_ups spelling, and export, import and reset use the same string.
        // Renaming it in one place alone would make that value stop round-tripping.
        headsUpRightSwipeAction = prefs.getInt("head_ups_right_swipe_action", 0);
        headsUpClickAction = prefs.getInt("heads_up_click_action", 3);
        headsUpIsLayeredShadow = prefs.getBoolean("heads_up_is_layered_shadow", false);
        headsUpComposeTheme = prefs.getInt("head_ups_compose_theme", 2);
        headsUpUseSystemFont = prefs.getBoolean("head_ups_use_system_font", true);
        headsUpWakeDisplay = prefs.getBoolean("head_ups_wake_display", false);
        headsUpShowScreen = prefs.getInt("head_ups_show_screen", 0);

        // 0 = everywhere, 1 = only when unlocked, 2 = only on the lockscreen
        switch(headsUpShowScreen){
            case 0:
                showOnLockscreenFlag = true;
                showOnUnlockedFlag = true;
                break;
            case 1:
                showOnLockscreenFlag = false;
                showOnUnlockedFlag = true;
                break;
            case 2:
                showOnLockscreenFlag = true;
                showOnUnlockedFlag = false;
                break;
            // Any other stored value, such as 3 or -1, is treated like 0 and sets both flags true.
            // For example, 1 gives lockscreen false and unlocked true, while 2 gives lockscreen
            // true and unlocked false.
            default:
                showOnLockscreenFlag = true;
                showOnUnlockedFlag = true;
        }

        headsUpAvatarSize = prefs.getInt("head_ups_avatar_size", 40);
        headsUpNameTextSize = prefs.getInt("head_ups_name_text_size", 16);
        headsUpMessageTextSize = prefs.getInt("head_ups_message_text_size", 14);
        headsUpDateTextSize = prefs.getInt("head_ups_date_text_size", 10);
        headsUpComposeTextSize = prefs.getInt("head_ups_compose_text_size", 14);
    }

    public int getNotificationType() {
        return notificationType;
    }

    public int getHeadsUpLockscreen() {
        return headsUpLockscreen;
    }

    /**
     * Like every setter in this class, this changes only the in-memory field. SharedPreferences
     * keeps the old value, and a new instance will read that back.
     */
    public void setHeadsUpLockscreen(int headsUpLockscreen) {
        this.headsUpLockscreen = headsUpLockscreen;
    }

    public int getHeadsUpUnlocked() {
        return headsUpUnlocked;
    }

    public void setHeadsUpUnlocked(int headsUpUnlocked) {
        this.headsUpUnlocked = headsUpUnlocked;
    }

    public boolean isHeadsUpNotifications() {
        return headsUpNotifications;
    }

    public void setHeadsUpNotifications(boolean headsUpNotifications) {
        this.headsUpNotifications = headsUpNotifications;
    }

    public boolean isShowOnLockscreenFlag() {
        return showOnLockscreenFlag;
    }

    public boolean isShowOnUnlockedFlag() {
        return showOnUnlockedFlag;
    }

    public int getHeadsUpTheme() {
        return headsUpTheme;
    }

    public void setHeadsUpTheme(int headsUpTheme) {
        this.headsUpTheme = headsUpTheme;
    }

    public boolean isHeadsUpIsBelowStatus() {
        return headsUpIsBelowStatus;
    }

    public void setHeadsUpIsBelowStatus(boolean headsUpIsBelowStatus) {
        this.headsUpIsBelowStatus = headsUpIsBelowStatus;
    }

    public void setHeadsUpIsLayeredShadow(boolean headsUpIsLayeredShadow) {
        this.headsUpIsLayeredShadow = headsUpIsLayeredShadow;
    }

    public boolean isHeadsUpIsFullWidth() {
        return headsUpIsFullWidth;
    }

    public void setHeadsUpIsFullWidth(boolean headsUpIsFullWidth) {
        this.headsUpIsFullWidth = headsUpIsFullWidth;
    }

    public int getHeadsUpSwipeAction() {
        return headsUpSwipeAction;
    }

    public void setHeadsUpSwipeAction(int headsUpSwipeAction) {
        this.headsUpSwipeAction = headsUpSwipeAction;
    }

    public int getHeadsUpLeftSwipeAction() {
        return headsUpLeftSwipeAction;
    }

    public void setHeadsUpLeftSwipeAction(int headsUpLeftSwipeAction) {
        this.headsUpLeftSwipeAction = headsUpLeftSwipeAction;
    }

    public int getHeadsUpRightSwipeAction() {
        return headsUpRightSwipeAction;
    }

    public void setHeadsUpRightSwipeAction(int headsUpRightSwipeAction) {
        this.headsUpRightSwipeAction = headsUpRightSwipeAction;
    }

    public int getHeadsUpClickAction() {
        return headsUpClickAction;
    }

    public void setHeadsUpClickAction(int headsUpClickAction) {
        this.headsUpClickAction = headsUpClickAction;
    }

    public int getHeadsUpComposeTheme() {
        return headsUpComposeTheme;
    }

    public void setHeadsUpComposeTheme(int headsUpComposeTheme) {
        this.headsUpComposeTheme = headsUpComposeTheme;
    }

    public boolean isHeadsUpIsLayeredShadow() {
        return headsUpIsLayeredShadow;
    }

    public int getHeadsUpShowScreen() {
        return headsUpShowScreen;
    }

    /**
     * Changes only the stored number. showOnLockscreenFlag and showOnUnlockedFlag keep the values
     * derived at load, so the isShowOn getters still reflect the loaded choice.
     */
    public void setHeadsUpShowScreen(int headsUpShowScreen) {
        this.headsUpShowScreen = headsUpShowScreen;
    }

    public boolean isHeadsUpUseSystemFont() {
        return headsUpUseSystemFont;
    }

    public void setHeadsUpUseSystemFont(boolean headsUpUseSystemFont) {
        this.headsUpUseSystemFont = headsUpUseSystemFont;
    }

    public boolean isHeadsUpWakeDisplay() {
        return headsUpWakeDisplay;
    }

    public void setHeadsUpWakeDisplay(boolean headsUpWakeDisplay) {
        this.headsUpWakeDisplay = headsUpWakeDisplay;
    }

    /**
     * Copies the current in-memory fields into the given object under the keys importFromJson
     * reads, including any setter changes that were never saved to preferences. A JSONException
     * skips the remaining puts, so the object may be left partly filled.
     */
    public void exportToJson(Context context, JSONObject jsonObject){
        try {
            jsonObject.put("heads_up_notifications", headsUpNotifications);
            jsonObject.put("heads_up_theme", headsUpTheme);
            jsonObject.put("notification_type", notificationType);
            jsonObject.put("heads_up_lockscreen", headsUpLockscreen);
            jsonObject.put("heads_up_unlocked", headsUpUnlocked);
            jsonObject.put("heads_up_position", headsUpPosition);
            jsonObject.put("heads_up_position_lockscreen", headsUpPositionLockscreen);
            jsonObject.put("heads_up_is_below_status", headsUpIsBelowStatus);
            jsonObject.put("heads_up_is_full_width", headsUpIsFullWidth);
            jsonObject.put("heads_up_swipe_action", headsUpSwipeAction);
            jsonObject.put("head_ups_right_swipe_action", headsUpRightSwipeAction);
            jsonObject.put("heads_up_left_swipe_action", headsUpLeftSwipeAction);
            jsonObject.put("heads_up_click_action", headsUpClickAction);
            jsonObject.put("head_ups_compose_theme", headsUpComposeTheme);
            jsonObject.put("heads_up_is_layered_shadow", headsUpIsLayeredShadow);
            jsonObject.put("head_ups_show_screen", headsUpShowScreen);
            jsonObject.put("head_ups_compose_theme", headsUpComposeTheme);
            jsonObject.put("head_ups_use_system_font", headsUpUseSystemFont);
            jsonObject.put("head_ups_wake_display", headsUpWakeDisplay);
            jsonObject.put("head_ups_avatar_size", headsUpAvatarSize);

            jsonObject.put("head_ups_name_text_size", headsUpNameTextSize);
            jsonObject.put("head_ups_message_text_size", headsUpMessageTextSize);
            jsonObject.put("head_ups_date_text_size", headsUpDateTextSize);
            jsonObject.put("head_ups_compose_text_size", headsUpComposeTextSize);

        } catch (JSONException e) {
            // Printing the trace is the only handling, and the caller gets no sign that the export
            // stopped early.
            e.printStackTrace();
        }
    }

    /**
     * Writes values from the JSON straight to SharedPreferences, one key per try block. A missing
     * key, or a value the getter cannot convert, throws; the empty catch skips that key, so it
     * keeps its stored value while the rest still import. This object's fields are not refreshed.
     * Each pref.edit().apply() is its own asynchronous commit.
     */
    public void importFromJson(Context context, JSONObject jsonObject){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // Read before any writes, so the check uses the flag as currently stored. When it is
        // false, the four swipe and click action keys keep whatever is already stored, even if the
        // JSON carries them.
        boolean isPro = pref.getBoolean("is_pro_user", false);

        try {
            // Boolean keys go through getBoolean and putBoolean, and int keys through getInt and
            // putInt, matching how loadPreferences reads each one. Storing a key with the other
            // type would make SharedPreferences throw ClassCastException when loadPreferences
            // reads it.
            pref.edit().putBoolean("heads_up_notifications", jsonObject.getBoolean("heads_up_notifications")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("heads_up_theme", jsonObject.getInt("heads_up_theme")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("notification_type", jsonObject.getInt("notification_type")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("heads_up_lockscreen", jsonObject.getInt("heads_up_lockscreen")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("heads_up_unlocked", jsonObject.getInt("heads_up_unlocked")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("heads_up_position", jsonObject.getInt("heads_up_position")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("heads_up_position_lockscreen", jsonObject.getInt("heads_up_position_lockscreen")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putBoolean("heads_up_is_below_status", jsonObject.getBoolean("heads_up_is_below_status")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putBoolean("heads_up_is_full_width", jsonObject.getBoolean("heads_up_is_full_width")).apply();
        } catch(JSONException e){}
        // Swipe and click actions are only imported for pro users
        if(isPro){
            try {
                pref.edit().putInt("heads_up_swipe_action", jsonObject.getInt("heads_up_swipe_action")).apply();
            } catch(JSONException e){}
            try {
                pref.edit().putInt("head_ups_right_swipe_action", jsonObject.getInt("head_ups_right_swipe_action")).apply();
            } catch(JSONException e){}
            try {
                pref.edit().putInt("heads_up_left_swipe_action", jsonObject.getInt("heads_up_left_swipe_action")).apply();
            } catch(JSONException e){}
            try {
                pref.edit().putInt("heads_up_click_action", jsonObject.getInt("heads_up_click_action")).apply();
            } catch(JSONException e){}
        }
        try {
            pref.edit().putInt("head_ups_compose_theme", jsonObject.getInt("head_ups_compose_theme")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putBoolean("heads_up_is_layered_shadow", jsonObject.getBoolean("heads_up_is_layered_shadow")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("head_ups_show_screen", jsonObject.getInt("head_ups_show_screen")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("head_ups_compose_theme", jsonObject.getInt("head_ups_compose_theme")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putBoolean("head_ups_use_system_font", jsonObject.getBoolean("head_ups_use_system_font")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putBoolean("head_ups_wake_display", jsonObject.getBoolean("head_ups_wake_display")).apply();
        } catch(JSONException e){}

        try {
            pref.edit().putInt("head_ups_avatar_size", jsonObject.getInt("head_ups_avatar_size")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("head_ups_name_text_size", jsonObject.getInt("head_ups_name_text_size")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("head_ups_message_text_size", jsonObject.getInt("head_ups_message_text_size")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("head_ups_date_text_size", jsonObject.getInt("head_ups_date_text_size")).apply();
        } catch(JSONException e){}
        try {
            pref.edit().putInt("head_ups_compose_text_size", jsonObject.getInt("head_ups_compose_text_size")).apply();
        } catch(JSONException e){}
    }

    /**
     * Writes each default to SharedPreferences, using the same values loadPreferences falls back
     * on. This object's fields keep their current values until a new instance is built.
     */
    public void resetToDefaults(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        pref.edit().putBoolean("heads_up_notifications", true).apply();
        pref.edit().putInt("heads_up_theme", 0).apply();
        pref.edit().putInt("notification_type", 0).apply();
        pref.edit().putInt("heads_up_lockscreen", 5).apply();
        pref.edit().putInt("heads_up_unlocked", 5).apply();
        pref.edit().putInt("heads_up_position", 1).apply();
        pref.edit().putBoolean("heads_up_is_below_status", false).apply();
        pref.edit().putBoolean("heads_up_is_full_width", false).apply();
        pref.edit().putInt("heads_up_swipe_action", 1).apply();
        pref.edit().putInt("heads_up_left_swipe_action", 0).apply();
        pref.edit().putInt("head_ups_right_swipe_action", 0).apply();
        pref.edit().putInt("heads_up_click_action", 3).apply();
        pref.edit().putBoolean("heads_up_is_layered_shadow", false).apply();
        pref.edit().putInt("head_ups_compose_theme", 2).apply();
        pref.edit().putBoolean("head_ups_use_system_font", true).apply();
        pref.edit().putBoolean("head_ups_wake_display", false).apply();
        pref.edit().putInt("head_ups_show_screen", 0).apply();

        pref.edit().putInt("head_ups_avatar_size", 40).apply();
        pref.edit().putInt("head_ups_name_text_size", 16).apply();
        pref.edit().putInt("head_ups_message_text_size", 14).apply();
        pref.edit().putInt("head_ups_date_text_size", 10).apply();
        pref.edit().putInt("head_ups_compose_text_size", 14).apply();
    }

    // Names the heads-up settings screens use for the members above.
    public int getSwipeUpAction() { return getHeadsUpSwipeAction(); }
    /**
     * Each alias returns its own field. Left maps to headsUpLeftSwipeAction and right to
     * headsUpRightSwipeAction, while the up alias above reads headsUpSwipeAction.
     */
    public int getSwipeLeftAction() { return getHeadsUpLeftSwipeAction(); }
    public int getSwipeRightAction() { return getHeadsUpRightSwipeAction(); }
    /**
     * Reads the same field as getHeadsUpComposeTheme, so a setHeadsUpComposeTheme call shows
     * through either name.
     */
    public int getComposeTheme() { return getHeadsUpComposeTheme(); }
}
