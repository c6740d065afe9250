/*
 * Builds one instance of each settings object from a single Context and hands them out, choosing
 * between a day and a night instance for colours and avatars. The fields are package-visible so
 * that SettingsChangeListener, created by registerListener, can reload the object that owns a
 * changed key and refresh the activity. Until registerListener is called, the objects keep the
 * values read at construction. Many getters are extra names for the same objects. Those that go
 * through getColorScheme, getAvatarSettings or getAvatarPrefs pick the variant at call time; the
 * others return a fixed instance.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsRegistry {

    /**
     * This context is passed to every settings object and to the listener, which casts it to
     * MainActivity.
     */
    Context context;

    AppSettings appSettings;
    ColorScheme darkColors;
    ColorScheme lightColors;

    AvatarSettings nightAvatarSettings;
    AvatarSettings avatarSettings;

    AvatarPrefs nightAvatarPrefs;
    AvatarPrefs avatarPrefs;

    ThemeSettings themeSettings;
    FontProvider fontProvider;
    MmsSettings mmsSettings;
    AccessSettings accessSettings;
    NotificationSettings notificationSettings;
    ProUserSettings proUserSettings;
    ConvoListItemSettings convoListSettings;
    private BubbleStyle bubbleStyle;
    private QuickReplySettings quickReplySettings;
    NotificationPrefs notificationPrefs;
    MmsPrefs mmsPrefs;
    private HeadsUpSettings headsUpSettings;
    FontHelper fontHelper;

    // listener registered with the default shared preferences
    private SharedPreferences.OnSharedPreferenceChangeListener changeListener;

    public SettingsRegistry(Context context) {
        this.context = context;
        initSettings();
    }

    /**
     * Initializes the settings objects
     */
    private void initSettings() {

        fontProvider = new FontProvider(context);
        headsUpSettings = new HeadsUpSettings(context);
        notificationPrefs = new NotificationPrefs(context);
        mmsPrefs = new MmsPrefs(context);
        fontHelper = new FontHelper(context);

        proUserSettings = new ProUserSettings(context);

        themeSettings = new ThemeSettings(context);

        mmsSettings = new MmsSettings(context);
        appSettings = new AppSettings(context);

        proUserSettings = new ProUserSettings(context);

        // Of each boolean pair, getColorScheme returns the true instance in night mode and the
        // false one otherwise. The avatar pairs below are chosen the same way.
        lightColors = new ColorScheme(context, false);
        darkColors = new ColorScheme(context, true);

        avatarPrefs = new AvatarPrefs(context, false);
        nightAvatarPrefs = new AvatarPrefs(context, true);

        // Conversation list and bubble settings get only a false instance, so no getter switches
        // them for night mode.
        convoListSettings = new ConvoListItemSettings(context, false);

        bubbleStyle = new BubbleStyle(context, false);

        notificationSettings = new NotificationSettings(context);

        accessSettings = new AccessSettings(context);

        avatarSettings = new AvatarSettings(context, false);
        nightAvatarSettings = new AvatarSettings(context, true);

        quickReplySettings = new QuickReplySettings(context);

    }

    /**
     * Sets up listening for any changes to the settings or night mode, and will
     * do whatever is necessary on the technical level when a change is made
     */
    public void registerListener() {

        // SharedPreferences holds registered listeners only weakly, so this field keeps the
        // listener reachable. A listener held only in a local variable could be collected and stop
        // receiving changes.
        changeListener = new SettingsChangeListener(this);

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
    }

    public AppSettings getFontSettings() {
        return appSettings;
    }

    /**
     * Returns the bubble style settings object
     */
    public BubbleStyle getBubbleStyle() {
        return bubbleStyle;
    }

    public AvatarPrefs getAvatarPrefs() {
        // Returns the night instance only when night mode, pro status and separate avatar settings
        // are all on. For example, a non-pro user in night mode with separate avatars on still
        // gets avatarPrefs.
        return themeSettings.isNightModeEnabled() && proUserSettings.isProUser() && themeSettings.isSeparateAvatarSettings() ? nightAvatarPrefs : avatarPrefs;
    }

    public AvatarSettings getNightAvatarSettings() {
        return nightAvatarSettings;
    }

    public AvatarSettings getAvatarSettings() {
        // Uses the same three-way test as getAvatarPrefs, applied to the AvatarSettings pair.
        return themeSettings.isNightModeEnabled() && proUserSettings.isProUser() && themeSettings.isSeparateAvatarSettings() ? nightAvatarSettings : avatarSettings;
    }

    public ConvoListItemSettings getConvoListSettings() {
        return convoListSettings;
    }

    public ColorScheme getColorScheme() {
        // Tests separate theme settings instead of separate avatar settings. Dark colours need
        // night mode, pro status and that flag all on; otherwise the light scheme is returned.
        return themeSettings.isNightModeEnabled() && proUserSettings.isProUser() && themeSettings.isSeparateThemeSettings() ? darkColors : lightColors;
    }

    /**
     * getLightColors and getDarkColors return their fixed instance whichever mode is on.
     */
    public ColorScheme getLightColors() {
        return lightColors;
    }

    public ColorScheme getDarkColors() {
        return darkColors;
    }

    public AvatarPrefs getNightAvatarPrefs() {
        return nightAvatarPrefs;
    }

    public AvatarPrefs getDayAvatarPrefs() {
        return avatarPrefs;
    }

    public ThemeSettings getTheme() {
        return themeSettings;
    }

    public FontProvider getFontProvider() {
        return fontProvider;
    }

    public MmsSettings getMmsSettings() {
        return mmsSettings;
    }

    public AccessSettings getAccessSettings() {
        return accessSettings;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public ProUserSettings getProUser() {
        return proUserSettings;
    }

    public HeadsUpSettings getHeadsUpSettings() {
        return headsUpSettings;
    }

    public QuickReplySettings getQuickReplySettings() {
        return quickReplySettings;
    }

    public NotificationPrefs getNotificationPrefs() {
        return notificationPrefs;
    }

    public FontHelper getFontHelper() {
        return fontHelper;
    }

    public MmsPrefs getMmsPrefs() {
        return mmsPrefs;
    }

    // Accessors under the names the conversation screen, its bubble adapters and the settings
    // preview use.
    public BubbleStyle getBubbleSettings() {
        // The aliases below return the same objects as the main getters, so a change made through
        // one name is seen through every other.
        return bubbleStyle;
    }

    public FontProvider getFontManager() {
        return fontProvider;
    }

    public FontProvider getFontLoader() {
        return fontProvider;
    }

    public FontProvider getTypefaces() {
        return fontProvider;
    }

    public ThemeSettings getNightMode() {
        return themeSettings;
    }

    public ThemeSettings getThemeSettings() {
        return themeSettings;
    }

    /**
     * These four go through getColorScheme on every call, so a result kept across a night mode
     * switch may be the scheme no longer in effect.
     */
    public ColorScheme getThemeColors() {
        return getColorScheme();
    }

    public ColorScheme getColorSettings() {
        return getColorScheme();
    }

    public ColorScheme getColorPalette() {
        return getColorScheme();
    }

    public ColorScheme getPrimaryColors() {
        return getColorScheme();
    }

    public AppSettings getGeneralSettings() {
        return appSettings;
    }

    public AppSettings getDateSettings() {
        return appSettings;
    }

    public NotificationPrefs getThreadSettings() {
        return notificationPrefs;
    }

    public MmsPrefs getComposeSettings() {
        return mmsPrefs;
    }

    public MmsSettings getDeliverySettings() {
        return mmsSettings;
    }

    /**
     * Both go through getAvatarSettings, so the day or night choice applies to them.
     */
    public AvatarSettings getMyAvatarSettings() {
        return getAvatarSettings();
    }

    public AvatarSettings getContactPhotoSettings() {
        return getAvatarSettings();
    }

    // Names other callers use for the getters above.
    public FontProvider getTypefaceManager() { return getFontProvider(); }
    public FontProvider getTypefaceCache() { return getFontProvider(); }
    public ColorScheme getColors() { return getColorScheme(); }

    /**
     * Stays null until the first call to getDisplayState.
     */
    private DisplayState displayState;

    /**
     * Made on the first call; from then on it tells a screen whether the theme colours or the
     * avatar preferences in effect changed since it last asked.
     */
    public DisplayState getDisplayState() {
        // Created once with this registry and then reused, so every later caller gets the same
        // instance.
        if (displayState == null) {
            displayState = new DisplayState(this);
        }
        return displayState;
    }

    // More names other callers use for the members above.
    public FontProvider getTypefaceHelper() { return getFontProvider(); }
    // Names the settings screens call; each is one of the members above.
    public ConversationOpenDelay getOpenDelay() { return getFontHelper(); }

    // Names the settings previews call; each is one of the members above.
    public NotificationPrefs getConversationHeader() { return notificationPrefs; }
    public MmsPrefs getMessageTextSettings() { return mmsPrefs; }
    public BubbleStyle getConversationSettings() { return bubbleStyle; }
    public BubbleStyle getStyleSettings() { return bubbleStyle; }
    public ThemeSettings getNightSettings() { return themeSettings; }
    public ProUserSettings getDialogSettings() { return proUserSettings; }
    public AppSettings getAppearanceSettings() { return appSettings; }
    /**
     * Only getAvatarPalette picks the variant in effect. The four getters after it each return one
     * fixed instance, so getAvatarColors gives the day prefs even in night mode.
     */
    public AvatarPrefs getAvatarPalette() { return getAvatarPrefs(); }
    public AvatarPrefs getDarkPalette() { return nightAvatarPrefs; }
    public AvatarPrefs getLightPalette() { return avatarPrefs; }
    public AvatarPrefs getAvatarColors() { return avatarPrefs; }
    public AvatarPrefs getNightAvatarColors() { return nightAvatarPrefs; }
}
