package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * In-memory copy of the app-wide look preferences written by AdvancedSettingsFragment: font weight
 * and size, keyboard type, tinted status bar and the 24-hour time format. Setters change fields
 * only; the screens write the preference themselves before calling them.
 */
public class AppSettings {

    private int fontWeight;
    private int fontSize;
    private boolean smileyKeyboard;
    private boolean enterKeyboard;
    private boolean tintedStatusBar;
    private boolean tintedNavBarFix;
    private boolean twentyFourHourMode;

    public AppSettings(Context context) {
        loadPreferences(context);
    }

    /**
     * Defaults are weight 2 (regular), size 1 (medium), the default keyboard, and a tinted status
     * bar from API 19, the same default the status bar row shows.
     */
    private void loadPreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        fontWeight = preferences.getInt("app_font_weight", 2);
        fontSize = preferences.getInt("app_font_size", 1);
        smileyKeyboard = preferences.getBoolean("app_smiley_keyboard", false);
        enterKeyboard = preferences.getBoolean("app_enter_keyboard", false);
        tintedStatusBar = preferences.getBoolean("app_tinted_status_bar", Build.VERSION.SDK_INT >= 19);
        tintedNavBarFix = preferences.getBoolean("nav_bar_fix", false);
        twentyFourHourMode = preferences.getBoolean("disply_24_hour_mode", false);
    }

    /**
     * Returns false and changes nothing for keys this class does not hold.
     */
    public boolean applyKey(Context context, String key) {
        switch (key) {
            case "app_font_weight":
            case "app_font_size":
            case "app_smiley_keyboard":
            case "app_enter_keyboard":
            case "app_tinted_status_bar":
            case "nav_bar_fix":
            case "disply_24_hour_mode":
                loadPreferences(context);
                return true;
            default:
                return false;
        }
    }

    /**
     * Index into R.array.font_weight, passed to FontProvider.getTypeface.
     */
    public int getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(int fontWeight, Context context) {
        this.fontWeight = fontWeight;
    }

    /**
     * Index into R.array.font_size: 0 small, 1 medium, 2 large.
     */
    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Row text size in sp for the font size index. Section headers use 2 less. Unknown indexes
     * give the medium size.
     */
    public int getTextSize() {
        switch (fontSize) {
            case 0:
                return 14;
            case 2:
                return 18;
            default:
                return 16;
        }
    }

    public boolean isSmileyKeyboard() {
        return smileyKeyboard;
    }

    public void setSmileyKeyboard(boolean smileyKeyboard) {
        this.smileyKeyboard = smileyKeyboard;
    }

    public boolean isEnterKeyboard() {
        return enterKeyboard;
    }

    public void setEnterKeyboard(boolean enterKeyboard) {
        this.enterKeyboard = enterKeyboard;
    }

    /**
     * True when the screens draw under a tinted status bar and pad themselves by its height.
     */
    public boolean isTintedStatusBar() {
        return tintedStatusBar;
    }

    public void setTintedStatusBar(boolean tintedStatusBar) {
        this.tintedStatusBar = tintedStatusBar;
    }

    public boolean isTintedNavBarFix() {
        return tintedNavBarFix;
    }

    /**
     * True for 24-hour times, which TimestampFormatter.formatConversationTimeWithYesterday gives.
     */
    public boolean useYesterdayFormat() {
        return twentyFourHourMode;
    }

    public int getFont() {
        return getFontWeight();
    }

    public boolean hasTranslucentStatusBar() {
        return isTintedStatusBar();
    }

    // The names the conversation screen and its adapters read these values under.
    public int getFontName() {
        return getFontWeight();
    }

    public int getFontId() {
        return getFontWeight();
    }

    public boolean isStatusBarVisible() {
        return isTintedStatusBar();
    }

    public boolean isSmileyButton() {
        return isSmileyKeyboard();
    }

    public boolean isEnterToSend() {
        return isEnterKeyboard();
    }

    /**
     * True for the plain conversation time, the opposite of useYesterdayFormat.
     */
    public boolean isRelativeDateEnabled() {
        return !useYesterdayFormat();
    }

    // More names other callers use: the tinted status bar setting and the font weight index.
    public boolean isTransparentStatusBar() { return isTintedStatusBar(); }

    public boolean isTranslucentStatusBar() { return isTintedStatusBar(); }

    public boolean isStatusBarEnabled() { return isTintedStatusBar(); }

    public int getFontIndex() { return getFontWeight(); }
    public int getTitleFont() { return getFontWeight(); }

    // Names the settings previews call; each is one of the members above.
    public int getDialogFont() { return getFontWeight(); }
}
