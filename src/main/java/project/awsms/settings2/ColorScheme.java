/*
 * Holds one set of theme colors, either day or night as chosen at construction, read from default
 * shared preferences, and derives the colors callers draw with. The night flag decides which
 * preference keys every method reads and writes; night keys end in _night. Values are loaded once
 * in the constructor. updatePreference reloads a single key after it changes, while the setters
 * change only the in-memory copy. exportSettings and importSettings move the same five keys to and
 * from a JSONObject. The short methods at the end are other names for the core getters.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import project.awsms.R;
import project.awsms.ColorUtils;

public class ColorScheme {
    private int primaryColor;
    private int fabColor;
    /**
     * Style 0 uses the primary color unchanged; 1, 2 and any other value darken it by a factor of
     * 0.9 (see getSystemBarColor).
     */
    private int systemBarTintStyle;
    /**
     * Decides what getSelectedColor returns: 1 gives the FAB color, 3 the accent color, 2 the
     * caller's color in the one-argument form, and anything else the primary color.
     */
    private int accentStyle;
    private int accentColor;
    /**
     * Fixed at construction; it selects the _night key set for loading, updates, export, import
     * and reset.
     */
    private boolean night;

    public ColorScheme(Context context, boolean night) {
        this.night = night;
        loadPreferences(context);
    }

    /**
     * A missing color defaults to #2196F3, the tint style to 1 and the accent style to 0.
     * Color.parseColor throws IllegalArgumentException on a stored string it cannot parse, and
     * that exception leaves the constructor.
     */
    private void loadPreferences(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        if(night) {
            primaryColor = Color.parseColor(sharedPrefs.getString("theme_primary_color_night", "#2196F3"));
            fabColor = Color.parseColor(sharedPrefs.getString("theme_fab_color_night", "#2196F3"));
            systemBarTintStyle = sharedPrefs.getInt("theme_system_bar_tint_style_night", 1);
            accentStyle = sharedPrefs.getInt("accent_style_night", 0);
            accentColor = Color.parseColor(sharedPrefs.getString("accent_color_night", "#2196F3"));
        } else {
            primaryColor = Color.parseColor(sharedPrefs.getString("theme_primary_color", "#2196F3"));
            fabColor = Color.parseColor(sharedPrefs.getString("theme_fab_color", "#2196F3"));
            systemBarTintStyle = sharedPrefs.getInt("theme_system_bar_tint_style", 1);
            accentStyle = sharedPrefs.getInt("accent_style", 0);
            accentColor = Color.parseColor(sharedPrefs.getString("accent_color", "#2196F3"));
        }
    }

    /**
     * setPrimaryColor below writes only the field, not preferences, so the next updatePreference
     * for that key or a new instance brings back the stored value.
     */
    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getFabColor() {
        return fabColor;
    }

    public void setFabColor(int fabColor) {
        this.fabColor = fabColor;
    }

    public int getSystemBarTintStyle() {
        return this.systemBarTintStyle;
    }

    public void setSystemBarTintStyle(int style) {
        this.systemBarTintStyle = style;
    }

    public void setAccentStyle(int style) {
        this.accentStyle = style;
    }

    public int getAccentStyle() {
        return this.accentStyle;
    }

    public void setAccentColor(int color) {
        this.accentColor = color;
    }

    public int getAccentColor() {
        return this.accentColor;
    }

    /**
     * For example, accentStyle 1 returns fabColor. Style 2 has no caller color in this form, so it
     * falls back to primaryColor, as 0 and unknown styles do.
     */
    public int getSelectedColor() {
        switch(accentStyle) {
            case 0:
                return primaryColor;
            case 1:
                return fabColor;
            case 2:
                return primaryColor;
            case 3:
                return accentColor;
            default:
                return primaryColor;
        }
    }

    /**
     * This differs from the no-argument form only for style 2, which returns the argument. For
     * example, accentStyle 2 with 0xFF000000 returns 0xFF000000.
     */
    public int getSelectedColor(int color) {
        switch(accentStyle) {
            case 0:
                return primaryColor;
            case 1:
                return fabColor;
            case 2:
                return color;
            case 3:
                return accentColor;
            default:
                return primaryColor;
        }
    }

    /**
     * Reloads only the field behind the changed key and reports whether the key belongs to this
     * scheme. A key from the other mode, such as a _night key on a day scheme, returns false and
     * changes nothing. A missing color here falls back to the default_theme_color resource, not to
     * the literal that loadPreferences uses.
     */
    public boolean updatePreference(Context context, String key) {
        if(night) {
            switch (key) {
                case "theme_primary_color_night":
                    primaryColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("theme_primary_color_night", context.getResources().getString(R.string.default_theme_color)));
                    return true;
                case "theme_fab_color_night":
                    fabColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("theme_fab_color_night", context.getResources().getString(R.string.default_theme_color)));
                    return true;
                case "theme_system_bar_tint_style_night":
                    systemBarTintStyle = PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_system_bar_tint_style_night", 1);
                    return true;
                case "accent_style_night":
                    accentStyle = PreferenceManager.getDefaultSharedPreferences(context).getInt("accent_style_night", 0);
                    return true;
                case "accent_color_night":
                    accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("accent_color_night", context.getResources().getString(R.string.default_theme_color)));
                    return true;
            }
        } else {
            switch (key) {
                case "theme_primary_color":
                    primaryColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("theme_primary_color", context.getResources().getString(R.string.default_theme_color)));
                    return true;
                case "theme_fab_color":
                    fabColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("theme_fab_color", context.getResources().getString(R.string.default_theme_color)));
                    return true;
                case "theme_system_bar_tint_style":
                    systemBarTintStyle = PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_system_bar_tint_style", 1);
                    return true;
                case "accent_style":
                    accentStyle = PreferenceManager.getDefaultSharedPreferences(context).getInt("accent_style", 0);
                    return true;
                case "accent_color":
                    accentColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("accent_color", context.getResources().getString(R.string.default_theme_color)));
                    return true;
            }
        }

        return false;
    }

    /**
     * Style 0 returns the primary color as it is. Every other style returns
     * ColorUtils.darken(primaryColor, 0.9f), and style 1 also logs the primary color.
     */
    public int getSystemBarColor() {
        switch(systemBarTintStyle) {
            case 0:
                return primaryColor;
            case 1:
                Log.d("theme color ", "" + primaryColor);
                return ColorUtils.darken(primaryColor, 0.9f);
            case 2:
                return ColorUtils.darken(primaryColor, 0.9f);
            default:
                return ColorUtils.darken(primaryColor, 0.9f);
        }
    }

    /**
     * Applies the same rule to a caller's color instead of primaryColor.
     */
    public int getSystemBarColor(int color) {
        switch(systemBarTintStyle) {
            case 0:
                return color;
            case 1:
                return ColorUtils.darken(color, 0.9f);
            case 2:
                return ColorUtils.darken(color, 0.9f);
            default:
                return ColorUtils.darken(color, 0.9f);
        }
    }

    /**
     * Colors are copied as the strings stored in preferences, not from the fields, so a color set
     * through setPrimaryColor but never saved is not exported. The two styles come from the
     * fields. If a JSONException occurs, it is printed and the keys after it are skipped.
     */
    public void exportSettings(Context context, JSONObject array) {
        try {
            array.put((night ? "theme_primary_color_night" : "theme_primary_color"), PreferenceManager.getDefaultSharedPreferences(context).getString((night ? "theme_primary_color_night" : "theme_primary_color"), context.getString(R.string.default_theme_color)));
            array.put((night ? "theme_fab_color_night" : "theme_fab_color"), PreferenceManager.getDefaultSharedPreferences(context).getString((night ? "theme_fab_color_night" : "theme_fab_color"), context.getString(R.string.default_theme_color)));
            // Styles are written as ints, and importSettings reads them back with getInt.
            array.put((night ? "theme_system_bar_tint_style_night" : "theme_system_bar_tint_style"), systemBarTintStyle);
            array.put((night ? "accent_style_night" : "accent_style"), accentStyle);
            array.put((night ? "accent_color_night" : "accent_color"), PreferenceManager.getDefaultSharedPreferences(context).getString((night ? "accent_color_night" : "accent_color"), context.getString(R.string.default_theme_color)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key has its own try block, so a missing or wrongly typed entry skips only that key.
     * Colors go through checkedColor first, so a string Color.parseColor cannot read is skipped
     * instead of stored. Only preferences are written; this instance's fields do not change here.
     */
    public void importSettings(Context context, JSONObject object) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            sharedPrefs.edit().putString((night ? "theme_primary_color_night" : "theme_primary_color"), checkedColor(object.getString((night ? "theme_primary_color_night" : "theme_primary_color")))).apply();
        } catch(JSONException e) {

        }

        try {
            sharedPrefs.edit().putString((night ? "theme_fab_color_night" : "theme_fab_color"), checkedColor(object.getString((night ? "theme_fab_color_night" : "theme_fab_color")))).apply();
        } catch(JSONException e) {

        }

        try {
            sharedPrefs.edit().putInt((night ? "theme_system_bar_tint_style_night" : "theme_system_bar_tint_style"), object.getInt((night ? "theme_system_bar_tint_style_night" : "theme_system_bar_tint_style"))).apply();
        } catch(JSONException e) {

        }

        try {
            sharedPrefs.edit().putInt((night ? "accent_style_night" : "accent_style"), object.getInt((night ? "accent_style_night" : "accent_style"))).apply();
        } catch(JSONException e) {

        }

        try {
            sharedPrefs.edit().putString((night ? "accent_color_night" : "accent_color"), checkedColor(object.getString((night ? "accent_color_night" : "accent_color")))).apply();
        } catch(JSONException e) {

        }
    }

    /**
     * Turns a parse failure into a JSONException so the caller's per-key catch skips the entry. On
     * success it returns the input unchanged; for example, "#FF0000" passes straight through.
     */
    private static String checkedColor(String color) throws JSONException {
        try {
            Color.parseColor(color);
        } catch (RuntimeException e) {
            throw new JSONException("Not a color: " + color);
        }
        return color;
    }

    /**
     * Writes the same defaults that loadPreferences falls back to, but only to preferences; this
     * instance keeps its current values until they are read again.
     */
    public void resetToDefaults(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        if(night) {
            sharedPrefs.edit().putString("theme_primary_color_night", "#2196F3").apply();
            sharedPrefs.edit().putString("theme_fab_color_night", "#2196F3").apply();
            sharedPrefs.edit().putInt("theme_system_bar_tint_style_night", 1).apply();
            sharedPrefs.edit().putInt("accent_style_night", 0).apply();
            sharedPrefs.edit().putString("accent_color_night", "#2196F3").apply();
        } else {
            sharedPrefs.edit().putString("theme_primary_color", "#2196F3").apply();
            sharedPrefs.edit().putString("theme_fab_color", "#2196F3").apply();
            sharedPrefs.edit().putInt("theme_system_bar_tint_style", 1).apply();
            sharedPrefs.edit().putInt("accent_style", 0).apply();
            sharedPrefs.edit().putString("accent_color", "#2196F3").apply();
        }
    }

    public int getStatusBarColor() {
        return getSystemBarColor();
    }

    // The names the conversation screen and its adapters read these values under.
    public int getStatusBarColor(int color) {
        return getSystemBarColor(color);
    }

    /**
     * getDefaultColor and getColorFor forward to getPrimaryColor and getSelectedColor(int), so
     * they follow the same tint and accent rules.
     */
    public int getDefaultColor() {
        return getPrimaryColor();
    }

    public int getColorFor(int color) {
        return getSelectedColor(color);
    }

    // Names other callers use for getPrimaryColor and getSystemBarColor(int).
    public int getThemeColor() { return getPrimaryColor(); }
    public int getStatusBarColorFor(int color) { return getSystemBarColor(color); }

    // Name other callers use for the member above.
    public int getHighlightColor() { return getSelectedColor(); }
    // Names the settings screens call; each is one of the members above.
    public void setThemeColor(int color) { setPrimaryColor(color); }
    /**
     * Returns the accent-selected color, not a separate text color. For example, with accentStyle
     * 3 it returns accentColor, and with style 2 it returns primaryColor.
     */
    public int getTextColor() { return getSelectedColor(); }
    public int getAccentIndex() { return getAccentStyle(); }
    public int getSystemBarStyle() { return getSystemBarTintStyle(); }

    // Names the settings previews call; each is one of the members above.
    public int getColor() { return getPrimaryColor(); }

    // Names the settings screens use for the members above.
    public int getDialogAccentColor() { return getSelectedColor(); }
}
