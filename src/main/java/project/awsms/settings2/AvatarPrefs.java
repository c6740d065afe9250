/*
 * Holds the avatar appearance settings for either the day or the night theme, read from the
 * default SharedPreferences under keys that gain a "_night" suffix when the night flag is set. The
 * constructor calls load to fill every field, and reloadPreference later refreshes just the field
 * behind one changed key. The getters turn these values into what an avatar needs: the initials
 * text, a background color chosen by palette index, a border tint and a text size factor.
 * saveToJson and loadFromJson copy the same keys between the preferences and a JSONObject, and
 * resetToDefaults writes the default values back under this theme's keys. The trailing one-line
 * methods are further names that forward to the core getters.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import project.awsms.ColorUtils;
import project.awsms.R;

/**
 * One instance serves one theme: the night flag is fixed at construction, so reading the other
 * theme's keys takes a second instance.
 */
public class AvatarPrefs {
    /**
     * Palette parsed from a space-separated list of "#RRGGBB" strings; getAvatarColor and
     * getColorAt index into it directly, so any index used must stay below its length.
     */
    private int[] colorChoices;
    private int singleColor;
    private boolean useSingleColor;
    /**
     * Case mode for formatInitials: 2 upper-cases, 0 lower-cases, and any other value keeps the
     * text's own case. Defaults to 2.
     */
    private int initialFormat;
    /**
     * How many leading characters formatInitials keeps from longer text; defaults to 1.
     */
    private int maxInitialCount;
    private boolean useContactPhoto;
    /**
     * Tint mode read by getBorderTint: 0 lightens the avatar color, 2 uses borderColor, and 1 or
     * any other value darkens it.
     */
    private int border;
    /**
     * Fixed border color; getBorderTint returns it only when border is 2.
     */
    private int borderColor;
    /**
     * Kept as read, defaulting to 0; this class only hands it out through getBorderSize and
     * getBorderWidth.
     */
    private int borderSize;
    /**
     * Fraction form of a stored percentage: the preference holds an int such as 30, and dividing
     * by 100.0 gives 0.3.
     */
    private double textSize;
    /**
     * Integer weight code, defaulting to 2, handed out unchanged by getTextWeight and the names
     * that forward to it.
     */
    private int textWeight;
    /**
     * Picks the key set that every method reads and writes: the "_night" keys when true, the plain
     * keys when false.
     */
    private boolean night;

    /**
     * The night flag is assigned before load runs because load chooses its keys from it.
     */
    public AvatarPrefs(Context context, boolean night) {
        this.night = night;
        load(context);
    }

    /**
     * Reads every field from the default SharedPreferences, using built-in defaults for keys that
     * are absent. Color strings go through Color.parseColor, which throws IllegalArgumentException
     * on a string it cannot parse, so an unreadable stored color ends the load at that field.
     */
    public void load(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (night) {
            // The default is the 30-color palette written as one string; splitting on single
            // spaces yields one entry per color, in the order written.
            String[] parts = prefs.getString("avatar_color_choices_night", "#DB4437 #E91E63 #9C27B0 #673AB7 #3F51B5 #4285F4 #039BE5 #0097A7 #009688 #0F9D58 #689F38 #EF6C00 #FF5722 #757575 #00BCD4 #00ACC1 #009688 #00897B #4CAF50 #43A047 #8BC34A #7CB342 #CDDC39 #FFEB3B #FFC107 #FF9800 #FF5722 #795548 #BDBDBD #90A4AE").split(" ");
            colorChoices = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                colorChoices[i] = Color.parseColor(parts[i]);
            }
            singleColor = Color.parseColor(prefs.getString("avatar_single_color_night", "#2196F3"));
            useSingleColor = prefs.getBoolean("avatar_use_single_color_night", false);
            initialFormat = prefs.getInt("avatar_initial_format_night", 2);
            maxInitialCount = prefs.getInt("avatar_max_initial_count_night", 1);
            useContactPhoto = prefs.getBoolean("avatar_use_contact_photo_night", true);
            border = prefs.getInt("avatar_border_night", 1);
            borderColor = Color.parseColor(prefs.getString("avatar_border_color_night", "#2196F3"));
            borderSize = prefs.getInt("avatar_border_size_night", 0);
            // Integer division is avoided by dividing by 100.0: a stored 45 becomes 0.45.
            textSize = prefs.getInt("avatar_text_size_night", 30) / 100.0;
            textWeight = prefs.getInt("avatar_text_weight_night", 2);
        } else {
            // Same parsing as the night branch, reading the plain keys.
            String[] parts = prefs.getString("avatar_color_choices", "#DB4437 #E91E63 #9C27B0 #673AB7 #3F51B5 #4285F4 #039BE5 #0097A7 #009688 #0F9D58 #689F38 #EF6C00 #FF5722 #757575 #00BCD4 #00ACC1 #009688 #00897B #4CAF50 #43A047 #8BC34A #7CB342 #CDDC39 #FFEB3B #FFC107 #FF9800 #FF5722 #795548 #BDBDBD #90A4AE").split(" ");
            colorChoices = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                colorChoices[i] = Color.parseColor(parts[i]);
            }
            singleColor = Color.parseColor(prefs.getString("avatar_single_color", "#2196F3"));
            useSingleColor = prefs.getBoolean("avatar_use_single_color", false);
            initialFormat = prefs.getInt("avatar_initial_format", 2);
            maxInitialCount = prefs.getInt("avatar_max_initial_count", 1);
            useContactPhoto = prefs.getBoolean("avatar_use_contact_photo", true);
            border = prefs.getInt("avatar_border", 1);
            borderColor = Color.parseColor(prefs.getString("avatar_border_color", "#2196F3"));
            borderSize = prefs.getInt("avatar_border_size", 0);
            textSize = prefs.getInt("avatar_text_size", 30) / 100.0;
            textWeight = prefs.getInt("avatar_text_weight", 2);
        }
    }

    public int getSingleColor() {
        return singleColor;
    }

    /**
     * Setters change only the in-memory value; nothing is written to the preferences, so the next
     * load or reloadPreference of that key overwrites it.
     */
    public void setSingleColor(int singleColor) {
        this.singleColor = singleColor;
    }

    public boolean getUseSingleColor() {
        return useSingleColor;
    }

    public void setUseSingleColor(boolean useSingleColor) {
        this.useSingleColor = useSingleColor;
    }

    public int getInitialFormat() {
        return initialFormat;
    }

    public void setInitialFormat(int initialFormat) {
        this.initialFormat = initialFormat;
    }

    public int getMaxInitialCount() {
        return maxInitialCount;
    }

    public void setMaxInitialCount(int maxInitialCount) {
        this.maxInitialCount = maxInitialCount;
    }

    public boolean getUseContactPhoto() {
        return useContactPhoto;
    }

    public void setUseContactPhoto(boolean useContactPhoto) {
        this.useContactPhoto = useContactPhoto;
    }

    public int getBorder() {
        return border;
    }

    public void setBorder(int border) {
        this.border = border;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderSize() {
        return borderSize;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    public int[] getColorChoices() {
        return colorChoices;
    }

    public void setColorChoices(int[] colorChoices) {
        this.colorChoices = colorChoices;
    }

    /**
     * Reads the palette directly and ignores useSingleColor, unlike getAvatarColor.
     */
    public int getColorAt(int index) {
        return colorChoices[index];
    }

    /**
     * Re-reads only the field behind the given key and returns true when that key is one of this
     * theme's avatar keys. A key of the other theme or any unrelated key matches no case, so every
     * field stays as it is and the result is false.
     */
    public boolean reloadPreference(Context context, String key) {
        boolean update = false;

        if (night) {
            // A switch on a String compares with equals, so a null key throws NullPointerException
            // here.
            switch (key) {
                case "avatar_use_single_color_night":
                    useSingleColor = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
                    update = true;
                    break;
                case "avatar_single_color_night":
                    singleColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString(key, "#2196F3"));
                    update = true;
                    break;
                case "avatar_initial_format_night":
                    initialFormat = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 2);
                    update = true;
                    break;
                case "avatar_max_initial_count_night":
                    maxInitialCount = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 1);
                    update = true;
                    break;
                case "avatar_use_contact_photo_night":
                    useContactPhoto = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
                    update = true;
                    break;
                case "avatar_border_night":
                    border = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 1);
                    update = true;
                    break;
                case "avatar_border_color_night":
                    borderColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString(key, "#2196F3"));
                    update = true;
                    break;
                case "avatar_border_size_night":
                    borderSize = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
                    update = true;
                    break;
                case "avatar_color_choices_night":
                    // The fallback palette here comes from the string resource
                    // R.string.default_avatar_color_choices rather than a literal.
                    String avatarColorsText = PreferenceManager.getDefaultSharedPreferences(context).getString(key, context.getResources().getString(R.string.default_avatar_color_choices));
                    String[] choices = avatarColorsText.split(" ");
                    // The array is replaced rather than refilled, so a caller still holding the
                    // array from getColorChoices keeps the old colors.
                    colorChoices = new int[choices.length];
                    for (int i = 0; i < choices.length; i++) {
                        colorChoices[i] = Color.parseColor(choices[i]);
                    }
                    update = true;
                    break;
                case "avatar_text_size_night":
                    // Same percent-to-fraction step as load: 30 becomes 0.3.
                    textSize = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 30) / 100.0d;
                    update = true;
                    break;
                case "avatar_text_weight_night":
                    textWeight = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 2);
                    update = true;
                    break;
            }
        } else {
            switch (key) {
                case "avatar_use_single_color":
                    useSingleColor = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
                    update = true;
                    break;
                case "avatar_single_color":
                    singleColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString(key, "#2196F3"));
                    update = true;
                    break;
                case "avatar_initial_format":
                    initialFormat = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 2);
                    update = true;
                    break;
                case "avatar_max_initial_count":
                    maxInitialCount = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 1);
                    update = true;
                    break;
                case "avatar_use_contact_photo":
                    useContactPhoto = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
                    update = true;
                    break;
                case "avatar_border":
                    border = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 1);
                    update = true;
                    break;
                case "avatar_border_color":
                    borderColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString(key, "#2196F3"));
                    update = true;
                    break;
                case "avatar_border_size":
                    borderSize = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
                    update = true;
                    break;
                case "avatar_color_choices":
                    // Built the same way as in load: split on single spaces, then parse each piece
                    // into a fresh array.
                    String avatarColorsText = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "#DB4437 #E91E63 #9C27B0 #673AB7 #3F51B5 #4285F4 #039BE5 #0097A7 #009688 #0F9D58 #689F38 #EF6C00 #FF5722 #757575 #00BCD4 #00ACC1 #009688 #00897B #4CAF50 #43A047 #8BC34A #7CB342 #CDDC39 #FFEB3B #FFC107 #FF9800 #FF5722 #795548 #BDBDBD #90A4AE");
                    String[] choices = avatarColorsText.split(" ");
                    colorChoices = new int[choices.length];
                    for (int i = 0; i < choices.length; i++) {
                        colorChoices[i] = Color.parseColor(choices[i]);
                    }
                    update = true;
                    break;
                case "avatar_text_size":
                    // Stored percentage to fraction, as in the night branch.
                    textSize = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 30) / 100.0d;
                    update = true;
                    break;
                case "avatar_text_weight":
                    textWeight = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 2);
                    update = true;
                    break;
            }
        }

        return update;
    }

    /**
     * Cuts the text to at most maxInitialCount leading characters, then applies initialFormat.
     * Null or empty text gives an empty string. Trace with maxInitialCount 2 and initialFormat 2:
     * "anna" has three or more characters, so substring(0, 2) gives "an", and upper-casing gives
     * "AN".
     */
    public String formatInitials(String text) {
        String result;
        if (text == null) {
            result = "";
        } else if (text.length() == 0) {
            result = "";
        } else {
            if (text.length() >= 3) { // with three or more chars, show the max
                result = text.substring(0, maxInitialCount);
            } else if (text.length() >= 2) { // with two chars, show the max, unless the max is three

                // A two-character text stays whole when the maximum is 3; otherwise it is cut to
                // maxInitialCount, so with a maximum of 1, "al" becomes "a".
                if (maxInitialCount == 3) {
                    result = text;
                } else {
                    result = text.substring(0, maxInitialCount);
                }
            } else if (text.length() >= 1) {

                // A single character stays whole for a maximum of 2 or 3; otherwise it is cut to
                // maxInitialCount.
                if (maxInitialCount == 3 || maxInitialCount == 2) {
                    result = text;
                } else {
                    result = text.substring(0, maxInitialCount);
                }
            } else {
                result = text;
            }

            // Only 2 and 0 change the case; toUpperCase and toLowerCase use the default locale.
            switch (initialFormat) {
                case 2:
                    result = result.toUpperCase();
                    break;
                case 0:
                    result = result.toLowerCase();
                    break;
            }
        }

        return result;
    }

    /**
     * With the single-color option on, the index is ignored and every avatar gets singleColor.
     * Otherwise the index picks from the palette as given, without wrapping, so it must lie
     * between 0 and the palette length minus one.
     */
    public int getAvatarColor(int index) {
        if (useSingleColor) {
            return singleColor;
        } else {
            return colorChoices[index];
        }
    }

    /**
     * Maps an avatar's fill color to its border color according to border, passing factor 0.5 to
     * ColorUtils.lighten in mode 0 and 0.9 to ColorUtils.darken in mode 1 and in the default case.
     * Only mode 2 ignores the given color.
     */
    public int getBorderTint(int color) {
        switch (border) {
            case 0:
                return ColorUtils.lighten(color, 0.5f);
            case 1:
                return ColorUtils.darken(color, 0.9f);
            case 2:
                return borderColor;
            default:
                // same as 1
                return ColorUtils.darken(color, 0.9f);
        }
    }

    public double getTextSize() {
        return textSize;
    }

    public void setTextSize(double textSize) {
        this.textSize = textSize;
    }

    public int getTextWeight() {
        return textWeight;
    }

    public void setTextWeight(int textWeight) {
        this.textWeight = textWeight;
    }

    /**
     * Writes this theme's avatar keys into the given JSONObject. The palette, single color, border
     * color and text size are copied from the stored preferences, so colors keep their string form
     * and text size goes out as the raw percentage, such as 30. The remaining entries come from
     * the fields, so for those keys a setter change that was never stored is exported too. A
     * JSONException is printed and ends the copy at the put that failed.
     */
    public void saveToJson(Context context, JSONObject json) {
        try {
            // Fallbacks for absent stored values here come from string resources rather than the
            // literals that load uses.
            json.put(night ? "avatar_color_choices_night" : "avatar_color_choices", PreferenceManager.getDefaultSharedPreferences(context).getString(night ? "avatar_color_choices_night" : "avatar_color_choices", context.getResources().getString(R.string.default_avatar_color_choices)));
            json.put(night ? "avatar_single_color_night" : "avatar_single_color", PreferenceManager.getDefaultSharedPreferences(context).getString(night ? "avatar_single_color_night" : "avatar_single_color", context.getResources().getString(R.string.default_theme_color)));
            json.put(night ? "avatar_use_single_color_night" : "avatar_use_single_color", useSingleColor);
            json.put(night ? "avatar_initial_format_night" : "avatar_initial_format", initialFormat);
            json.put(night ? "avatar_max_initial_count_night" : "avatar_max_initial_count", maxInitialCount);
            json.put(night ? "avatar_use_contact_photo_night" : "avatar_use_contact_photo", useContactPhoto);
            json.put(night ? "avatar_border_night" : "avatar_border", border);
            json.put(night ? "avatar_border_color_night" : "avatar_border_color", PreferenceManager.getDefaultSharedPreferences(context).getString(night ? "avatar_border_color_night" : "avatar_border_color", context.getResources().getString(R.string.default_theme_color)));
            json.put(night ? "avatar_text_weight_night" : "avatar_text_weight", textWeight);
            json.put(night ? "avatar_border_size_night" : "avatar_border_size", borderSize);
            // Read back from the preferences as an int so that loadFromJson can store it unchanged
            // and load divides it by 100 again.
            json.put(night ? "avatar_text_size_night" : "avatar_text_size", PreferenceManager.getDefaultSharedPreferences(context).getInt(night ? "avatar_text_size_night" : "avatar_text_size", 30));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies this theme's keys from the JSONObject into the stored preferences without touching
     * the fields, which keep their values until load or reloadPreference reads the keys again.
     * Each key has its own try block, so a missing or unreadable entry skips only that key and the
     * rest still import.
     */
    public void loadFromJson(Context context, JSONObject json) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // Each palette entry is parsed only as a check and the result is discarded; a single
            // bad color throws IllegalArgumentException and skips storing the whole palette
            // string.
            for (String c : json.getString(night ? "avatar_color_choices_night" : "avatar_color_choices").split(" ")) Color.parseColor(c);
            prefs.edit().putString(night ? "avatar_color_choices_night" : "avatar_color_choices", json.getString(night ? "avatar_color_choices_night" : "avatar_color_choices")).apply();
        } catch (JSONException | IllegalArgumentException e) {
            // ignored
        }
        try {
            // Parsed only as a check; a string that Color.parseColor rejects is not stored.
            Color.parseColor(json.getString(night ? "avatar_single_color_night" : "avatar_single_color"));
            prefs.edit().putString(night ? "avatar_single_color_night" : "avatar_single_color", json.getString(night ? "avatar_single_color_night" : "avatar_single_color")).apply();
        } catch (JSONException | IllegalArgumentException e) {
            // ignored
        }
        try {
            // json.getBoolean throws JSONException when the key is absent or its value cannot be
            // read as a boolean, and the catch turns that into a skip.
            prefs.edit().putBoolean(night ? "avatar_use_single_color_night" : "avatar_use_single_color", json.getBoolean(night ? "avatar_use_single_color_night" : "avatar_use_single_color")).apply();
        } catch (JSONException e) {
            // ignored
        }
        try {
            // Integer values are stored as read with no range check, so an initialFormat or border
            // outside the modes the getters know is still saved.
            prefs.edit().putInt(night ? "avatar_initial_format_night" : "avatar_initial_format", json.getInt(night ? "avatar_initial_format_night" : "avatar_initial_format")).apply();
        } catch (JSONException e) {
            // ignored
        }
        try {
            prefs.edit().putInt(night ? "avatar_max_initial_count_night" : "avatar_max_initial_count", json.getInt(night ? "avatar_max_initial_count_night" : "avatar_max_initial_count")).apply();
        } catch (JSONException e) {
            // ignored
        }
        try {
            prefs.edit().putBoolean(night ? "avatar_use_contact_photo_night" : "avatar_use_contact_photo", json.getBoolean(night ? "avatar_use_contact_photo_night" : "avatar_use_contact_photo")).apply();
        } catch (JSONException e) {
            // ignored
        }
        try {
            prefs.edit().putInt(night ? "avatar_border_night" : "avatar_border", json.getInt(night ? "avatar_border_night" : "avatar_border")).apply();
        } catch (JSONException e) {
            // ignored
        }
        try {
            // Same check as the single color: the border color is stored only if Color.parseColor
            // accepts it.
            Color.parseColor(json.getString(night ? "avatar_border_color_night" : "avatar_border_color"));
            prefs.edit().putString(night ? "avatar_border_color_night" : "avatar_border_color", json.getString(night ? "avatar_border_color_night" : "avatar_border_color")).apply();
        } catch (JSONException | IllegalArgumentException e) {
            // ignored
        }
        try {
            prefs.edit().putInt(night ? "avatar_text_weight_night" : "avatar_text_weight", json.getInt(night ? "avatar_text_weight_night" : "avatar_text_weight")).apply();
        } catch (JSONException e) {
            // ignored
        }
        try {
            prefs.edit().putInt(night ? "avatar_border_size_night" : "avatar_border_size", json.getInt(night ? "avatar_border_size_night" : "avatar_border_size")).apply();
        } catch (JSONException e) {
            // ignored
        }
        try {
            // The text size is taken as the raw percentage, matching what saveToJson exports and
            // what load divides by 100.
            prefs.edit().putInt(night ? "avatar_text_size_night" : "avatar_text_size", json.getInt(night ? "avatar_text_size_night" : "avatar_text_size")).apply();
        } catch (JSONException e) {
            // ignored
        }
    }

    /**
     * Writes the default value of every avatar key for this theme, each through its own edit and
     * apply.
     */
    public void resetToDefaults(Context context) {
        if (night) {
            // In this branch each field is set next to its stored default, so the object matches
            // the defaults at once without another load.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("avatar_color_choices_night", "#DB4437 #E91E63 #9C27B0 #673AB7 #3F51B5 #4285F4 #039BE5 #0097A7 #009688 #0F9D58 #689F38 #EF6C00 #FF5722 #757575 #00BCD4 #00ACC1 #009688 #00897B #4CAF50 #43A047 #8BC34A #7CB342 #CDDC39 #FFEB3B #FFC107 #FF9800 #FF5722 #795548 #BDBDBD #90A4AE").apply();
            String[] parts = "#DB4437 #E91E63 #9C27B0 #673AB7 #3F51B5 #4285F4 #039BE5 #0097A7 #009688 #0F9D58 #689F38 #EF6C00 #FF5722 #757575 #00BCD4 #00ACC1 #009688 #00897B #4CAF50 #43A047 #8BC34A #7CB342 #CDDC39 #FFEB3B #FFC107 #FF9800 #FF5722 #795548 #BDBDBD #90A4AE".split(" ");
            colorChoices = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                colorChoices[i] = Color.parseColor(parts[i]);
            }
            singleColor = Color.parseColor("#2196F3");
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("avatar_single_color_night", "#2196F3").apply();
            useSingleColor = false;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("avatar_use_single_color_night", false).apply();
            initialFormat = 2;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_initial_format_night", 2).apply();
            maxInitialCount = 1;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_max_initial_count_night", 1).apply();
            useContactPhoto = true;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("avatar_use_contact_photo_night", true).apply();
            border = 1;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_border_night", 1).apply();
            borderColor = Color.parseColor("#2196F3");
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("avatar_border_color_night", "#2196F3").apply();
            borderSize = 0;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_border_size_night", 0).apply();
            // 0.3 is the fraction for the stored percentage 30.
            textSize = 0.3;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_text_size_night", 30).apply();
            textWeight = 2;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_text_weight_night", 2).apply();
        } else {
            // This branch writes only the preferences; the fields keep their current values until
            // load or reloadPreference reads the keys again.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("avatar_color_choices", "#DB4437 #E91E63 #9C27B0 #673AB7 #3F51B5 #4285F4 #039BE5 #0097A7 #009688 #0F9D58 #689F38 #EF6C00 #FF5722 #757575 #00BCD4 #00ACC1 #009688 #00897B #4CAF50 #43A047 #8BC34A #7CB342 #CDDC39 #FFEB3B #FFC107 #FF9800 #FF5722 #795548 #BDBDBD #90A4AE").apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("avatar_single_color", "#2196F3").apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("avatar_use_single_color", false).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_initial_format", 2).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_max_initial_count", 1).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("avatar_use_contact_photo", true).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_border", 1).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("avatar_border_color", "#2196F3").apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_border_size", 0).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_text_size", 30).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("avatar_text_weight", 2).apply();
        }
    }

    // The names the conversation screen and its adapters read these values under.
    public int getBorderColor(int color) {
        // This overload returns the tint computed by getBorderTint for the given fill color,
        // whereas the no-argument getBorderColor returns the stored custom color.
        return getBorderTint(color);
    }

    public int getBorderWidth() {
        // The stored border size as kept in the field, default 0.
        return getBorderSize();
    }

    public boolean hasPhotos() {
        // Reports the contact-photo option only; it does not check whether any photo exists.
        return getUseContactPhoto();
    }

    public boolean showContactPhotos() {
        return getUseContactPhoto();
    }

    public String getAvatarText(String text) {
        return formatInitials(text);
    }

    public String getInitials(String text) {
        return formatInitials(text);
    }

    public int getFontName() {
        // Returns the integer weight code, the same value as getFont and getFontWeight.
        return getTextWeight();
    }

    public int getFont() {
        return getTextWeight();
    }

    public double getSizeScale() {
        // Gives the fraction, such as 0.3, not the stored percentage.
        return getTextSize();
    }

    public double getTextScale() {
        return getTextSize();
    }

    public boolean useDefaultColor() {
        // True means avatars use the single color instead of the palette.
        return getUseSingleColor();
    }

    public boolean useFixedColor() {
        return getUseSingleColor();
    }

    public boolean isCustomColorEnabled() {
        return getUseSingleColor();
    }

    public int getDefaultColor() {
        return getSingleColor();
    }

    public int getFixedColor() {
        return getSingleColor();
    }

    public int getCustomColor() {
        return getSingleColor();
    }

    public int getColorFor(int index) {
        // Goes through getAvatarColor, so the single-color option applies; getColor(int) reads the
        // palette regardless.
        return getAvatarColor(index);
    }

    public int getColorForId(int index) {
        return getAvatarColor(index);
    }

    // Name other callers use for getColorAt.
    public int getColor(int index) { return getColorAt(index); }

    // Names the settings screens call; each is one of the members above.
    public boolean usesSingleColor() { return getUseSingleColor(); }
    /**
     * Same value as usesSingleColor and isSingleColor.
     */
    public boolean useSingleColor() { return getUseSingleColor(); }
    public boolean useContactPhotos() { return getUseContactPhoto(); }
    public double getTextSizeRatio() { return getTextSize(); }
    /**
     * Returns the tint mode that getBorderTint switches on, not a color.
     */
    public int getBorderColorMode() { return getBorder(); }
    /**
     * The stored custom border color, returned whatever the tint mode is.
     */
    public int getCustomBorderColor() { return getBorderColor(); }
    public int getFontWeight() { return getTextWeight(); }
    public int getMaxInitials() { return getMaxInitialCount(); }
    public int getInitialsFormat() { return getInitialFormat(); }
    /**
     * Uses index 0: the single color when that option is on, otherwise the first palette entry.
     */
    public int getAvatarColor() { return getAvatarColor(0); }

    // Names the settings previews call; each is one of the members above.
    public boolean isSingleColor() { return getUseSingleColor(); }
    /**
     * Returns the single color whether or not that option is on, unlike getAvatarColor().
     */
    public int getColor() { return getSingleColor(); }
}
