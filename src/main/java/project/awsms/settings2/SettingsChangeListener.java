/*
 * Reacts to each change in the default shared preferences by offering the key to the registry's
 * settings objects, then running the matching PreferenceChangeHandler refresh. The first part is
 * an else-if chain. The first object that returns true takes the key, and later objects in the
 * chain never see it, so the chain's order is part of the behaviour. Four more objects are then
 * offered the key on their own, whatever the chain did. The registry's context is cast to
 * MainActivity on most paths, so the listener needs an activity context.
 */
package project.awsms.settings2;

import android.content.SharedPreferences;

import project.awsms.MainActivity;

class SettingsChangeListener implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The listener reads the registry's package-visible fields directly. It does not use the
     * getters that pick a day or night variant, so it can reach both instances of each pair.
     */
    final SettingsRegistry settings;

    SettingsChangeListener(SettingsRegistry settings) {
        this.settings = settings;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences,
                                          String key) {
        if (settings.themeSettings.updatePreference(settings.context, key)) {
            // isFirstLaunch is passed as the handler's isLoaded argument.
            PreferenceChangeHandler.onPreferenceChanged(settings.context, key, ((MainActivity) settings.context).isFirstLaunch());
        } else if (settings.fontProvider.updatePreference(settings.context, key)) {
            PreferenceChangeHandler.onFontChanged(settings.context, key, ((MainActivity) settings.context).isFirstLaunch());
        } else if (settings.lightColors.updatePreference(settings.context, key)) {
            // Light colour changes refresh only when night mode or separate theme settings is off.
            // For example, with both on, a light colour edit is stored but nothing is refreshed.
            if (!settings.themeSettings.isNightModeEnabled() || !settings.themeSettings.isSeparateThemeSettings()) {
                PreferenceChangeHandler.refreshUi(settings.context, ((MainActivity) settings.context).isFirstLaunch());
            }
        } else if (settings.darkColors.updatePreference(settings.context, key)) {
            // The reverse test: dark colour changes refresh only when night mode and separate
            // theme settings are both on.
            if (settings.themeSettings.isNightModeEnabled() && settings.themeSettings.isSeparateThemeSettings()) {
                PreferenceChangeHandler.refreshUi(settings.context, ((MainActivity) settings.context).isFirstLaunch());
            }
        } else if (settings.avatarPrefs.reloadPreference(settings.context, key)) {
            // The day and night avatar prefs follow the same pattern, using the separate avatar
            // settings flag.
            if (!settings.themeSettings.isNightModeEnabled() || !settings.themeSettings.isSeparateAvatarSettings()) {
                PreferenceChangeHandler.refreshLists(settings.context, ((MainActivity) settings.context).isFirstLaunch());
            }
        } else if (settings.nightAvatarPrefs.reloadPreference(settings.context, key)) {
            if (settings.themeSettings.isNightModeEnabled() && settings.themeSettings.isSeparateAvatarSettings()) {
                PreferenceChangeHandler.refreshLists(settings.context, ((MainActivity) settings.context).isFirstLaunch());
            }
        } else if (settings.convoListSettings.loadPreference(settings.context, key)) {
            if (!settings.themeSettings.isNightModeEnabled() || !settings.themeSettings.supportsAvatarTheme()){
                PreferenceChangeHandler.refreshConversationList(settings.context);
            }
        } else if (settings.getBubbleStyle().applyPreference(settings.context, key)) {
            if (!settings.themeSettings.isNightModeEnabled() || !settings.themeSettings.supportsNightMode()){
                PreferenceChangeHandler.refreshSecondary(settings.context, key, ((MainActivity) settings.context).isFirstLaunch());
            }
        } else if (settings.appSettings.applyKey(settings.context, key)) {
            // AppSettings keys go to onFontChanged, which acts only on "app_font_family".
            PreferenceChangeHandler.onFontChanged(settings.context, key, ((MainActivity) settings.context).isFirstLaunch());
        } else if (settings.mmsSettings.updatePreference(settings.context, key)) {

        } else if (settings.accessSettings.onAccessKeyChanged(settings.context, key)) {
            PreferenceChangeHandler.onConversationOptionChanged(settings.context, key, ((MainActivity) settings.context).isFirstLaunch());
        } else if (settings.notificationSettings.updatePreference(settings.context, key)) {

        } else if (settings.mmsPrefs.applyPreference(settings.context, key)) {
            PreferenceChangeHandler.refreshEndpoint(settings.context, key);
        } else if (settings.notificationPrefs.updatePreference(settings.context, key)) {
            PreferenceChangeHandler.refreshEndpoint(settings.context, key);
        }

        // These checks sit outside the chain, so they run even when a chain object already claimed
        // the key. A key known to both could trigger two refreshes.
        if (settings.nightAvatarSettings.updatePreference(settings.context, key)) {
            PreferenceChangeHandler.refreshLists(settings.context, ((MainActivity) settings.context).isFirstLaunch());
        }

        if (settings.avatarSettings.updatePreference(settings.context, key)) {
            PreferenceChangeHandler.refreshLists(settings.context, ((MainActivity) settings.context).isFirstLaunch());
        }

        if (settings.proUserSettings.onProUserKeyChanged(settings.context, key)) {

        }

        if (settings.fontHelper.updatePreference(settings.context, key)) {

        }
    }
}
