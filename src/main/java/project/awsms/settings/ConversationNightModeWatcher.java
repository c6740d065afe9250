/*
 * Watches the default preferences for the conversation settings screen and, when is_night_mode
 * changes, re-themes its background, section titles, option rows and action bar.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class ConversationNightModeWatcher implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ConversationSettingsFragment outer;
    ConversationNightModeWatcher(ConversationSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("is_night_mode")) {
            // The activity's main settings are updated first, because the fragment methods that
            // follow read isDarkTheme from them. A NullPointerException, for example from a
            // detached fragment, silently aborts the remaining steps.
            try {
                ((SettingsActivity) outer.getActivity()).getMainSettings().update(outer.getActivity(), key);
                outer.updateBackground();
                outer.applyThemeColors();
                outer.updateItemTextColors();
                outer.actionBar.setIsNightMode(((SettingsActivity) outer.getActivity()).getMainSettings().isNightMode());
            } catch (NullPointerException ignored) {
            }
        }
    }
}
