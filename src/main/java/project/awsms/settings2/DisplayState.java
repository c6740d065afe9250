package project.awsms.settings2;

import org.json.JSONObject;

/**
 * What a screen restyling itself after a preference change asks of the registry: whether night
 * mode is on, and whether the theme colours or the avatar preferences in effect now differ from
 * those in effect when it last asked (or when this object was made). Each isXChanged call
 * remembers the values it saw, so a second call without a change in between returns false.
 */
public class DisplayState {

    private final SettingsRegistry settings;
    private String themeValues;
    private String avatarValues;

    DisplayState(SettingsRegistry settings) {
        this.settings = settings;
        themeValues = readThemeValues();
        avatarValues = readAvatarValues();
    }

    public boolean isNightMode() {
        return settings.getTheme().isNightModeEnabled();
    }

    public boolean isThemeChanged() {
        String current = readThemeValues();
        boolean changed = !current.equals(themeValues);
        themeValues = current;
        return changed;
    }

    public boolean isAvatarChanged() {
        String current = readAvatarValues();
        boolean changed = !current.equals(avatarValues);
        avatarValues = current;
        return changed;
    }

    /**
     * The colour scheme in effect as its backup writes it; the keys name the day or night set, so
     * a switch between them counts as a change too.
     */
    private String readThemeValues() {
        JSONObject values = new JSONObject();
        settings.getColorScheme().exportSettings(settings.context, values);
        return values.toString();
    }

    private String readAvatarValues() {
        JSONObject values = new JSONObject();
        settings.getAvatarPrefs().saveToJson(settings.context, values);
        return values.toString();
    }
}
