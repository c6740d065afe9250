/*
 * Holds the conversation header preferences: style, which buttons show, text colors, name font
 * weight, and background color options for day and night. The constructor loads every value once,
 * and updatePreference refreshes a single field when its key changes. Color preferences are stored
 * as strings and held here as parsed color ints. toJson exports the current values, but re-reads
 * the color strings from storage. fromJson and resetToDefaults write only to SharedPreferences, so
 * this object's fields keep their old values until updatePreference runs for each key or a new
 * instance is built. The alias getters at the end return the same fields under other names.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * Conversation header preferences, loaded from SharedPreferences.
 */
public class NotificationPrefs {
    // Header Settings
    private int headerStyle;
    private boolean showAvatarButton;
    private boolean showCallButton;
    private boolean showBackButton;
    private boolean showPhoneNumber;
    private boolean overrideFontColor;
    private boolean overrideFontColorNight;
    /**
     * This is the int produced by Color.parseColor. The hex string it came from exists only in
     * SharedPreferences.
     */
    private int textColor;
    private int textColorNight;
    private int nameFontWeight;
    
    // Color Settings
    private int colorOption;
    /**
     * This is a separate option index for night mode, exported and reset independently of
     * colorOption.
     */
    private int colorOptionNight;  // Night mode color
    private int customColor;
    private int customColorNight;

    /**
     * Loads the header preferences from SharedPreferences.
     */
    public NotificationPrefs(Context context) {
        loadPreferences(context);
    }

    /**
     * Loads all values from SharedPreferences.
     */
    private void loadPreferences(Context context) {
        // The defaults used here must match those in updatePreference and resetToDefaults.
        // Otherwise a missing key and a reset key would produce different values.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Header Style
        headerStyle = preferences.getInt("conversation_header_style", 0);
        showAvatarButton = preferences.getBoolean("conversation_header_show_avatar_button", false);
        showCallButton = preferences.getBoolean("conversation_header_show_call_button", true);
        showBackButton = preferences.getBoolean("conversation_header_show_back_button", true);
        showPhoneNumber = preferences.getBoolean("conversation_header_show_phone_number", false);
        nameFontWeight = preferences.getInt("conversation_header_name_font_weight", 2);
        overrideFontColor = preferences.getBoolean("conversation_header_override_font_color", false);
        overrideFontColorNight = preferences.getBoolean("conversation_header_override_font_color_night", false);
        // Color.parseColor turns "#ffffff" into opaque white (0xFFFFFFFF). A stored string it
        // cannot parse makes it throw IllegalArgumentException, and that is not caught here.
        textColor = Color.parseColor(preferences.getString("conversation_header_text_color", "#ffffff"));
        textColorNight = Color.parseColor(preferences.getString("conversation_header_text_color_night", "#ffffff"));

        // Color Settings (Light Mode)
        colorOption = preferences.getInt("conversation_header_color_option", 0);
        // Example: the default "#2196F3" parses to 0xFF2196F3, because a six-digit color gets full
        // alpha.
        customColor = Color.parseColor(preferences.getString("conversation_header_custom_color", "#2196F3"));
        
        // Color Settings (Night Mode)
        colorOptionNight = preferences.getInt("conversation_header_color_option_night", 0);
        customColorNight = Color.parseColor(preferences.getString("conversation_header_custom_color_night", "#2196F3"));
    }

    /**
     * Reloads a single preference after it changed. Returns true if this
     * preference was handled.
     */
    public boolean updatePreference(Context context, String key) {
        // Each case re-reads only its own key, using the same default as loadPreferences. A false
        // result means the key is not a header setting and no field changed.
        switch (key) {
            case "conversation_header_style":
                headerStyle = PreferenceManager.getDefaultSharedPreferences(context).getInt("conversation_header_style", 0);
                return true;
            case "conversation_header_show_avatar_button":
                showAvatarButton = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("conversation_header_show_avatar_button", false);
                return true;
            case "conversation_header_show_call_button":
                showCallButton = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("conversation_header_show_call_button", true);
                return true;
            case "conversation_header_show_back_button":
                showBackButton = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("conversation_header_show_back_button", true);
                return true;
            case "conversation_header_show_phone_number":
                showPhoneNumber = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("conversation_header_show_phone_number", false);
                return true;
            case "conversation_header_name_font_weight":
                nameFontWeight = PreferenceManager.getDefaultSharedPreferences(context).getInt("conversation_header_name_font_weight", 2);
                return true;
            case "conversation_header_override_font_color":
                overrideFontColor = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("conversation_header_override_font_color", false);
                return true;
            case "conversation_header_override_font_color_night":
                overrideFontColorNight = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("conversation_header_override_font_color_night", false);
                return true;
            case "conversation_header_text_color":
                // Color keys are parsed again on every change. An unparseable stored string throws
                // out of this method instead of returning.
                textColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_header_text_color", "#ffffff"));
                return true;
            case "conversation_header_text_color_night":
                textColorNight = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_header_text_color_night", "#ffffff"));
                return true;
            case "conversation_header_color_option":
                colorOption = PreferenceManager.getDefaultSharedPreferences(context).getInt("conversation_header_color_option", 0);
                return true;
            case "conversation_header_color_option_night":
                colorOptionNight = PreferenceManager.getDefaultSharedPreferences(context).getInt("conversation_header_color_option_night", 0);
                return true;
            case "conversation_header_custom_color":
                customColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_header_custom_color", "#2196F3"));
                return true;
            case "conversation_header_custom_color_night":
                customColorNight = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_header_custom_color_night", "#2196F3"));
                return true;
            default:
                return false;
        }
    }

    public int getHeaderStyle() {
        return headerStyle;
    }

    public void setHeaderStyle(int headerStyle) {
        this.headerStyle = headerStyle;
    }

    public boolean isShowAvatarButton() {
        return showAvatarButton;
    }

    public void setShowAvatarButton(boolean showAvatarButton) {
        this.showAvatarButton = showAvatarButton;
    }

    public boolean isShowCallButton() {
        return showCallButton;
    }

    public void setShowCallButton(boolean showCallButton) {
        this.showCallButton = showCallButton;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    public boolean isShowPhoneNumber() {
        return showPhoneNumber;
    }

    public boolean isOverrideFontColor() {
        return overrideFontColor;
    }

    public void setOverrideFontColor(boolean overrideFontColor) {
        this.overrideFontColor = overrideFontColor;
    }

    public boolean isOverrideFontColorNight() {
        return overrideFontColorNight;
    }

    public void setOverrideFontColorNight(boolean overrideFontColorNight) {
        this.overrideFontColorNight = overrideFontColorNight;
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

    public int getNameFontWeight() {
        return nameFontWeight;
    }

    public int getColorOption() {
        return colorOption;
    }

    public void setColorOption(int colorOption) {
        this.colorOption = colorOption;
    }

    public int getColorOptionNight() {
        return colorOptionNight;
    }

    public void setColorOptionNight(int colorOptionNight) {
        this.colorOptionNight = colorOptionNight;
    }

    public int getCustomColor() {
        return customColor;
    }

    public void setCustomColor(int customColor) {
        this.customColor = customColor;
    }

    public int getCustomColorNight() {
        return customColorNight;
    }

    public void setCustomColorNight(int customColorNight) {
        this.customColorNight = customColorNight;
    }
    
    /** Writes all header settings into the given JSON object */
    public void toJson(Context context, org.json.JSONObject json) {
        // All the puts share one try block. An exception at any put skips the keys after it, and
        // the stack trace is printed instead of being rethrown.
        try {
            // Header Settings
            json.put("conversation_header_style", headerStyle);
            json.put("conversation_header_show_avatar_button", showAvatarButton);
            json.put("conversation_header_show_call_button", showCallButton);
            json.put("conversation_header_show_back_button", showBackButton);
            json.put("conversation_header_show_phone_number", showPhoneNumber);
            
            // Text Color Settings
            json.put("conversation_header_override_font_color", overrideFontColor);
            json.put("conversation_header_override_font_color_night", overrideFontColorNight);
            // The raw stored string is read instead of the textColor int. This keeps the "#rrggbb"
            // form, which fromJson can parse and store back unchanged.
            json.put("conversation_header_text_color", android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_header_text_color", "#ffffff"));
            json.put("conversation_header_text_color_night", android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_header_text_color_night", "#ffffff"));
            json.put("conversation_header_name_font_weight", nameFontWeight);
            
            // Background Color Settings
            json.put("conversation_header_color_option", colorOption);
            json.put("conversation_header_color_option_night", colorOptionNight);
            // The custom colors are also read from storage, so the JSON reflects SharedPreferences
            // even when the fields were changed through setters.
            json.put("conversation_header_custom_color", android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_header_custom_color", "#2196F3"));
            json.put("conversation_header_custom_color_night", android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("conversation_header_custom_color_night", "#2196F3"));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
    
    /** Stores every header setting found in the given JSON object; missing ones are skipped */
    public void fromJson(Context context, org.json.JSONObject json) {
        // Values go straight to SharedPreferences and the fields here stay untouched. Each key has
        // its own try block and apply, so a missing or wrong-typed key skips only that key.
        // Example: {"conversation_header_style": 1} writes only the style.
        android.content.SharedPreferences p = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        // Each key commits through its own editor and apply, so the keys before a failing one are
        // already queued.
        try { p.edit().putInt("conversation_header_style", json.getInt("conversation_header_style")).apply(); } catch (org.json.JSONException ignored) {}
        try { p.edit().putBoolean("conversation_header_show_avatar_button", json.getBoolean("conversation_header_show_avatar_button")).apply(); } catch (org.json.JSONException ignored) {}
        try { p.edit().putBoolean("conversation_header_show_call_button", json.getBoolean("conversation_header_show_call_button")).apply(); } catch (org.json.JSONException ignored) {}
        try { p.edit().putBoolean("conversation_header_show_back_button", json.getBoolean("conversation_header_show_back_button")).apply(); } catch (org.json.JSONException ignored) {}
        try { p.edit().putBoolean("conversation_header_show_phone_number", json.getBoolean("conversation_header_show_phone_number")).apply(); } catch (org.json.JSONException ignored) {}
        try { p.edit().putBoolean("conversation_header_override_font_color", json.getBoolean("conversation_header_override_font_color")).apply(); } catch (org.json.JSONException ignored) {}
        try { p.edit().putBoolean("conversation_header_override_font_color_night", json.getBoolean("conversation_header_override_font_color_night")).apply(); } catch (org.json.JSONException ignored) {}
        // A color string is stored only if Color.parseColor accepts it; otherwise that key is
        // skipped.
        try { String v = json.getString("conversation_header_text_color"); Color.parseColor(v); p.edit().putString("conversation_header_text_color", v).apply(); } catch (org.json.JSONException | IllegalArgumentException ignored) {}
        try { String v = json.getString("conversation_header_text_color_night"); Color.parseColor(v); p.edit().putString("conversation_header_text_color_night", v).apply(); } catch (org.json.JSONException | IllegalArgumentException ignored) {}
        // The imported weight is stored without a range check. An out-of-range value reaches
        // getNameFontWeight as it is.
        try { p.edit().putInt("conversation_header_name_font_weight", json.getInt("conversation_header_name_font_weight")).apply(); } catch (org.json.JSONException ignored) {}
        try { p.edit().putInt("conversation_header_color_option", json.getInt("conversation_header_color_option")).apply(); } catch (org.json.JSONException ignored) {}
        try { p.edit().putInt("conversation_header_color_option_night", json.getInt("conversation_header_color_option_night")).apply(); } catch (org.json.JSONException ignored) {}
        // This applies the same parse-before-store check as the text colors, so the stored custom
        // colors remain parseable.
        try { String v = json.getString("conversation_header_custom_color"); Color.parseColor(v); p.edit().putString("conversation_header_custom_color", v).apply(); } catch (org.json.JSONException | IllegalArgumentException ignored) {}
        try { String v = json.getString("conversation_header_custom_color_night"); Color.parseColor(v); p.edit().putString("conversation_header_custom_color_night", v).apply(); } catch (org.json.JSONException | IllegalArgumentException ignored) {}
    }
    
    /** Reset all header settings to default values */
    public void resetToDefaults(Context context) {
        // These defaults mirror loadPreferences. Only storage is reset here, so callers see the
        // new values in this object after updatePreference runs for each key or a new instance is
        // created.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("conversation_header_style", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("conversation_header_show_back_button", true).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("conversation_header_show_avatar_button", false).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("conversation_header_show_call_button", true).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("conversation_header_show_phone_number", false).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("conversation_header_name_font_weight", 2).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("conversation_header_override_font_color", false).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("conversation_header_override_font_color_night", false).apply();
        // Colors are reset as strings, the same form loadPreferences and updatePreference parse.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("conversation_header_text_color", "#ffffff").apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("conversation_header_text_color_night", "#ffffff").apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("conversation_header_color_option", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("conversation_header_color_option_night", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("conversation_header_custom_color", "#2196F3").apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("conversation_header_custom_color_night", "#2196F3").apply();
    }

    // The names the conversation toolbar reads these values under.
    public int getThemeId() {
        // Returns headerStyle, the same value as getHeaderStyle and getTheme.
        return getHeaderStyle();
    }

    public boolean isAvatarEnabled() {
        return isShowAvatarButton();
    }

    public boolean isCallEnabled() {
        return isShowCallButton();
    }

    public boolean isBackEnabled() {
        return isShowBackButton();
    }

    /**
     * Despite its name this returns the name font weight index (default 2), not a font name.
     */
    public int getFontName() {
        return getNameFontWeight();
    }

    // Names the settings previews call; each is one of the members above.
    public int getTheme() { return getHeaderStyle(); }
    /**
     * This alias and the three below it return the same booleans as the matching isShow getters.
     */
    public boolean isAvatarShown() { return isShowAvatarButton(); }
    public boolean isCallShown() { return isShowCallButton(); }
    public boolean isBackShown() { return isShowBackButton(); }
    public boolean isPhoneShown() { return isShowPhoneNumber(); }
    /**
     * Returns the night option index, the same value as getColorOptionNight.
     */
    public int getNightColorOption() { return getColorOptionNight(); }
}
