/*
 * Keeps an in-memory copy of the compose view's appearance settings, read from the app's default
 * SharedPreferences, so callers use plain getters instead of reading storage each time. The
 * constructor loads every field once, and applyPreference later re-reads a single field when told
 * which key changed. exportToJson, importFromJson and resetToDefaults work against storage: import
 * and reset write only storage and leave the fields as they were until applyPreference or a new
 * instance reloads them. Colors live in storage as strings and in the fields as parsed ARGB ints,
 * so export reads the color strings from storage rather than from the fields. Setters change only
 * the fields and never write storage.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is its own snapshot: two instances load separately, and a value set through one
 * instance's setter is not seen by the other or written back to storage.
 */
public class MmsPrefs {

    /**
     * Holds the stored int as is, defaulting to 1 when the key is absent; no range check is
     * applied here.
     */
    private int theme;

    /**
     * The option ints default to 0, and the color ints hold the parsed value of the stored string,
     * defaulting to the parse of "#2196F3".
     */
    private int customBubbleColorOption;
    private int customBubbleColorOptionNight;
    private int customBubbleColor;
    private int customBubbleColorNight;

    /**
     * Same layout as the bubble group: day and night option ints defaulting to 0, day and night
     * parsed colors defaulting to "#2196F3".
     */
    private int customBackColorOption;
    private int customBackColorOptionNight;
    private int customBackColor;
    private int customBackColorNight;

    /**
     * The override flags default to false; the text colors are loaded whatever the flags hold.
     */
    private boolean overrideTextColor;
    private boolean overrideTextColorNight;
    private int textColor;
    private int textColorNight;
    /**
     * Defaults to 1 when the key is absent, the same default that applyPreference and
     * resetToDefaults use.
     */
    private int messageCountOption;

    /**
     * Loading happens entirely in the constructor, so a stored color string that Color.parseColor
     * rejects makes construction throw IllegalArgumentException; importFromJson checks each color
     * before storing it for this reason.
     */
    public MmsPrefs(Context context){
        loadPreferences(context);
    }

    private void loadPreferences(Context context){
        // The same default preferences store is used by every method here, so keys written by
        // import or reset are the ones the next load reads.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        this.theme = sp.getInt("conversation_compose_view_theme", 1);

        this.customBubbleColorOption = sp.getInt("conversation_compose_view_custom_bubble_color_option", 0);
        this.customBubbleColorOptionNight = sp.getInt("conversation_compose_view_custom_bubble_color_option_night", 0);
        // A six-digit hex string gets an opaque alpha, so the default "#2196F3" becomes 0xFF2196F3
        // in the field.
        this.customBubbleColor = Color.parseColor(sp.getString("conversation_compose_view_custom_bubble_color", "#2196F3"));
        this.customBubbleColorNight = Color.parseColor(sp.getString("conversation_compose_view_custom_bubble_color_night", "#2196F3"));

        this.customBackColorOption = sp.getInt("conversation_compose_view_custom_back_color_option", 0);
        this.customBackColorOptionNight = sp.getInt("conversation_compose_view_custom_back_color_option_night", 0);
        this.customBackColor = Color.parseColor(sp.getString("conversation_compose_view_custom_back_color", "#2196F3"));
        this.customBackColorNight = Color.parseColor(sp.getString("conversation_compose_view_custom_back_color_night", "#2196F3"));

        this.overrideTextColor = sp.getBoolean("conversation_compose_view_override_text_color", false);
        this.overrideTextColorNight = sp.getBoolean("conversation_compose_view_override_text_color_night", false);

        // The default "#ffffff" parses to 0xFFFFFFFF, which as a signed Java int is -1.
        this.textColor = Color.parseColor(sp.getString("conversation_compose_view_text_color", "#ffffff"));
        this.textColorNight = Color.parseColor(sp.getString("conversation_compose_view_text_color_night", "#ffffff"));

        this.messageCountOption = sp.getInt("conversation_compose_view_message_count_option", 1);
    }

    /**
     * Reloads just the field whose key matches and returns true, or returns false and changes
     * nothing when the key is not one of the fourteen handled here. Each case uses the same
     * default as loadPreferences, so a key that has been removed from storage puts the field back
     * to its fresh-load value. A null key throws NullPointerException, since a string switch calls
     * hashCode on it.
     */
    public boolean applyPreference(Context context, String key) {
        boolean result = true;

        // Each case reads storage again instead of taking a value from the caller, so the field
        // always matches what storage holds at the moment of the call.
        switch (key) {
            case "conversation_compose_view_theme":
                this.theme = PreferenceManager.getDefaultSharedPreferences(context).getInt("conversation_compose_view_theme", 1);
                break;
            case "conversation_compose_view_custom_bubble_color_option":
                this.customBubbleColorOption = PreferenceManager.getDefaultSharedPreferences(context).getInt("conversation_compose_view_custom_bubble_color_option", 0);
                break;
            case "conversation_compose_view_custom_bubble_color_option_night":
                this.customBubbleColorOptionNight = PreferenceManager.getDefaultSharedPreferences(context).getInt("conversation_compose_view_custom_bubble_color_option_night", 0);
                break;
            case "conversation_compose_view_custom_bubble_color":
                // The stored string is parsed again, so an unparsable string written after
                // construction makes this call throw instead of returning false.
                this.customBubbleColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_custom_bubble_color", "#2196F3"));
                break;
            case "conversation_compose_view_custom_bubble_color_night":
                this.customBubbleColorNight = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_custom_bubble_color_night", "#2196F3"));
                break;
            case "conversation_compose_view_custom_back_color_option":
                this.customBackColorOption = PreferenceManager.getDefaultSharedPreferences(context).getInt("conversation_compose_view_custom_back_color_option", 0);
                break;
            case "conversation_compose_view_custom_back_color_option_night":
                this.customBackColorOptionNight = PreferenceManager.getDefaultSharedPreferences(context).getInt("conversation_compose_view_custom_back_color_option_night", 0);
                break;
            case "conversation_compose_view_custom_back_color":
                this.customBackColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_custom_back_color", "#2196F3"));
                break;
            case "conversation_compose_view_custom_back_color_night":
                this.customBackColorNight = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_custom_back_color_night", "#2196F3"));
                break;
            case "conversation_compose_view_override_text_color":
                this.overrideTextColor = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("conversation_compose_view_override_text_color", false);
                break;
            case "conversation_compose_view_override_text_color_night":
                this.overrideTextColorNight = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("conversation_compose_view_override_text_color_night", false);
                break;
            case "conversation_compose_view_text_color":
                // Text color is refreshed even while the override flag is false, so turning the
                // flag on later needs no extra reload.
                this.textColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_text_color", "#ffffff"));
                break;
            case "conversation_compose_view_text_color_night":
                this.textColorNight = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_text_color_night", "#ffffff"));
                break;
            case "conversation_compose_view_message_count_option":
                this.messageCountOption = PreferenceManager.getDefaultSharedPreferences(context).getInt("conversation_compose_view_message_count_option", 1);
                break;
            // Any key outside this class's set, such as another screen's setting in the same
            // store, lands here and leaves every field untouched.
            default:
                result = false;
                break;
        }

        return result;
    }

    public int getTheme() {
        return theme;
    }

    /**
     * Like every setter here, this changes only the cached field; the next applyPreference for the
     * key or a new instance replaces it with the stored value.
     */
    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getCustomBubbleColorOption() {
        return customBubbleColorOption;
    }

    public void setCustomBubbleColorOption(int customBubbleColorOption) {
        this.customBubbleColorOption = customBubbleColorOption;
    }

    public int getCustomBubbleColorOptionNight() {
        return customBubbleColorOptionNight;
    }

    public void setCustomBubbleColorOptionNight(int customBubbleColorOptionNight) {
        this.customBubbleColorOptionNight = customBubbleColorOptionNight;
    }

    public int getCustomBubbleColor() {
        return customBubbleColor;
    }

    /**
     * Takes an ARGB int, not a hex string; because exportToJson reads colors from storage, a color
     * set here does not appear in an export.
     */
    public void setCustomBubbleColor(int customBubbleColor) {
        this.customBubbleColor = customBubbleColor;
    }

    public int getCustomBubbleColorNight() {
        return customBubbleColorNight;
    }

    public void setCustomBubbleColorNight(int customBubbleColorNight) {
        this.customBubbleColorNight = customBubbleColorNight;
    }

    public int getCustomBackColorOption() {
        return customBackColorOption;
    }

    public void setCustomBackColorOption(int customBackColorOption) {
        this.customBackColorOption = customBackColorOption;
    }

    public int getCustomBackColorOptionNight() {
        return customBackColorOptionNight;
    }

    public void setCustomBackColorOptionNight(int customBackColorOptionNight) {
        this.customBackColorOptionNight = customBackColorOptionNight;
    }

    public int getCustomBackColor() {
        return customBackColor;
    }

    public void setCustomBackColor(int customBackColor) {
        this.customBackColor = customBackColor;
    }

    public int getCustomBackColorNight() {
        return customBackColorNight;
    }

    public void setCustomBackColorNight(int customBackColorNight) {
        this.customBackColorNight = customBackColorNight;
    }

    /**
     * The flag is returned as loaded; the text color fields are kept whether it is true or false.
     */
    public boolean isOverrideTextColor() {
        return overrideTextColor;
    }

    public void setOverrideTextColor(boolean overrideTextColor) {
        this.overrideTextColor = overrideTextColor;
    }

    public boolean isOverrideTextColorNight() {
        return overrideTextColorNight;
    }

    public void setOverrideTextColorNight(boolean overrideTextColorNight) {
        this.overrideTextColorNight = overrideTextColorNight;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColorNight() {
        return textColorNight;
    }

    public void setTextColorNight(int textColorNight) {
        this.textColorNight = textColorNight;
    }

    public int getMessageCountOption() {
        return messageCountOption;
    }

    public void setMessageCountOption(int messageCountOption) {
        this.messageCountOption = messageCountOption;
    }

    /**
     * Writes all fourteen keys into the given object, replacing any entries it already has under
     * the same names. Options, theme, count and flags come from the fields, so values set through
     * setters are exported, while the color entries are read as strings from storage in the form
     * importFromJson expects. If put throws, the object keeps the entries written before the
     * failure and the exception is only printed.
     */
    public void exportToJson(Context context, JSONObject jsonObject){
        try {
            jsonObject.put("conversation_compose_view_theme", this.theme);
            jsonObject.put("conversation_compose_view_custom_bubble_color_option", this.customBubbleColorOption);
            jsonObject.put("conversation_compose_view_custom_bubble_color_option_night", this.customBubbleColorOptionNight);
            // Reading the stored string keeps the original form, for example "#2196F3", so no
            // formatting back from the parsed int is needed.
            jsonObject.put("conversation_compose_view_custom_bubble_color", PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_custom_bubble_color", "#2196F3"));
            jsonObject.put("conversation_compose_view_custom_bubble_color_night", PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_custom_bubble_color_night", "#2196F3"));
            jsonObject.put("conversation_compose_view_custom_back_color_option", this.customBackColorOption);
            jsonObject.put("conversation_compose_view_custom_back_color_option_night", this.customBackColorOptionNight);
            jsonObject.put("conversation_compose_view_custom_back_color", PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_custom_back_color", "#2196F3"));
            jsonObject.put("conversation_compose_view_custom_back_color_night", PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_custom_back_color_night", "#2196F3"));
            jsonObject.put("conversation_compose_view_override_text_color", this.overrideTextColor);
            jsonObject.put("conversation_compose_view_override_text_color_night", this.overrideTextColorNight);
            jsonObject.put("conversation_compose_view_text_color", PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_text_color", "#ffffff"));
            jsonObject.put("conversation_compose_view_text_color_night", PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_compose_view_text_color_night", "#ffffff"));
            jsonObject.put("conversation_compose_view_message_count_option", this.messageCountOption);
        } catch (JSONException e) {
            // The exception is printed and not rethrown, so a caller cannot tell a partial export
            // from a full one.
            e.printStackTrace();
        }
    }

    /**
     * Copies each key from the object into storage in its own try block, so a missing or wrongly
     * typed key skips only that key and the rest still import. Each value is written with a
     * separate apply. The fields of this instance are not touched; they catch up only through
     * applyPreference per key or a new instance.
     */
    public void importFromJson(Context context, JSONObject jsonObject){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // org.json's getInt also accepts numeric strings and truncates fractions, so "2"
            // imports as 2 and 2.7 as 2.
            sp.edit().putInt("conversation_compose_view_theme", jsonObject.getInt("conversation_compose_view_theme")).apply();
        } catch (JSONException e) {

        }
        try {
            sp.edit().putInt("conversation_compose_view_custom_bubble_color_option", jsonObject.getInt("conversation_compose_view_custom_bubble_color_option")).apply();
        } catch (JSONException e) {

        }
        try {
            sp.edit().putInt("conversation_compose_view_custom_bubble_color_option_night", jsonObject.getInt("conversation_compose_view_custom_bubble_color_option_night")).apply();
        } catch (JSONException e) {

        }
        // A string such as "#12345" has neither six nor eight hex digits, so parseColor throws
        // IllegalArgumentException and storage keeps its previous value.
        try {
            // A string that Color.parseColor refuses is skipped, since the next load would throw.
            Color.parseColor(jsonObject.getString("conversation_compose_view_custom_bubble_color"));
            sp.edit().putString("conversation_compose_view_custom_bubble_color", jsonObject.getString("conversation_compose_view_custom_bubble_color")).apply();
        } catch (JSONException | IllegalArgumentException e) {

        }
        // Same validate-then-store step as the day bubble color, applied to the night value.
        try {
            Color.parseColor(jsonObject.getString("conversation_compose_view_custom_bubble_color_night"));
            sp.edit().putString("conversation_compose_view_custom_bubble_color_night", jsonObject.getString("conversation_compose_view_custom_bubble_color_night")).apply();
        } catch (JSONException | IllegalArgumentException e) {

        }
        try {
            sp.edit().putInt("conversation_compose_view_custom_back_color_option", jsonObject.getInt("conversation_compose_view_custom_back_color_option")).apply();
        } catch (JSONException e) {

        }
        try {
            sp.edit().putInt("conversation_compose_view_custom_back_color_option_night", jsonObject.getInt("conversation_compose_view_custom_back_color_option_night")).apply();
        } catch (JSONException e) {

        }
        // Background colors get the same parse check before storage, so a value that would break
        // the constructor's load is never written.
        try {
            Color.parseColor(jsonObject.getString("conversation_compose_view_custom_back_color"));
            sp.edit().putString("conversation_compose_view_custom_back_color", jsonObject.getString("conversation_compose_view_custom_back_color")).apply();
        } catch (JSONException | IllegalArgumentException e) {

        }
        try {
            Color.parseColor(jsonObject.getString("conversation_compose_view_custom_back_color_night"));
            sp.edit().putString("conversation_compose_view_custom_back_color_night", jsonObject.getString("conversation_compose_view_custom_back_color_night")).apply();
        } catch (JSONException | IllegalArgumentException e) {

        }
        // getBoolean accepts true or false, or the strings "true" and "false" in any case;
        // anything else is skipped.
        try {
            sp.edit().putBoolean("conversation_compose_view_override_text_color", jsonObject.getBoolean("conversation_compose_view_override_text_color")).apply();
        } catch (JSONException e) {

        }
        try {
            sp.edit().putBoolean("conversation_compose_view_override_text_color_night", jsonObject.getBoolean("conversation_compose_view_override_text_color_night")).apply();
        } catch (JSONException e) {

        }
        // Text colors are checked and stored the same way as the other colors, regardless of the
        // imported override flags.
        try {
            Color.parseColor(jsonObject.getString("conversation_compose_view_text_color"));
            sp.edit().putString("conversation_compose_view_text_color", jsonObject.getString("conversation_compose_view_text_color")).apply();
        } catch (JSONException | IllegalArgumentException e) {

        }
        try {
            Color.parseColor(jsonObject.getString("conversation_compose_view_text_color_night"));
            sp.edit().putString("conversation_compose_view_text_color_night", jsonObject.getString("conversation_compose_view_text_color_night")).apply();
        } catch (JSONException | IllegalArgumentException e) {

        }
        // Last key imported; its default is not written when the key is missing, so storage keeps
        // whatever it held before.
        try {
            sp.edit().putInt("conversation_compose_view_message_count_option", jsonObject.getInt("conversation_compose_view_message_count_option")).apply();
        } catch (JSONException e) {

        }
    }

    /**
     * Writes explicit default values instead of removing the keys, so after a reset all fourteen
     * keys exist in storage with the same defaults loadPreferences uses. Each write is a separate
     * apply, and the fields keep their old values until reloaded.
     */
    public void resetToDefaults(Context context){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("conversation_compose_view_theme", 1).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("conversation_compose_view_custom_bubble_color_option", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("conversation_compose_view_custom_bubble_color_option_night", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("conversation_compose_view_custom_bubble_color", "#2196F3").apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("conversation_compose_view_custom_bubble_color_night", "#2196F3").apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("conversation_compose_view_custom_back_color_option", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("conversation_compose_view_custom_back_color_option_night", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("conversation_compose_view_custom_back_color", "#2196F3").apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("conversation_compose_view_custom_back_color_night", "#2196F3").apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("conversation_compose_view_override_text_color", false).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("conversation_compose_view_override_text_color_night", false).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("conversation_compose_view_text_color", "#ffffff").apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("conversation_compose_view_text_color_night", "#ffffff").apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("conversation_compose_view_message_count_option", 1).apply();
    }

    // The name the compose bar reads its theme under.
    public int getThemeId() {
        // Returns the theme field through its getter, so it follows the cached value and not
        // storage.
        return getTheme();
    }

    // Names the settings previews call; each is one of the members above.
    public int getComposeTheme() { return getTheme(); }
    /**
     * These delegate to the getters, so they return the cached fields and never read storage.
     */
    public int getBubbleOption() { return getCustomBubbleColorOption(); }
    public int getBubbleOptionNight() { return getCustomBubbleColorOptionNight(); }
    public int getBackgroundOption() { return getCustomBackColorOption(); }
    public int getBackgroundOptionNight() { return getCustomBackColorOptionNight(); }

    // Names the settings previews call; each is one of the members above.
    public int getBubbleMode() { return getTheme(); }
}
