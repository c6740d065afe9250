/*
 * Listens for is_night_mode changes on behalf of the conversation list settings screen, then
 * refreshes its background, theme colors, text colors and action bar night flag.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class NightModeWatcher implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ConversationListSettingsFragment outer;
    NightModeWatcher(ConversationListSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("is_night_mode")) {
            // Main settings are updated before the fragment redraws, so the redraw sees the new
            // mode. A NullPointerException, for example from a null activity, silently skips the
            // update.
            try {
                ((SettingsActivity) outer.getActivity()).getMainSettings().update(outer.getActivity(), key);
                outer.updateBackground();
                outer.updateThemeColors();
                outer.updateTextColors();
                outer.actionBar.setIsNightMode(((SettingsActivity) outer.getActivity()).getMainSettings().isNightMode());
            } catch (NullPointerException e) {
            }
        }
    }
}
