/*
 * Keeps the about screen in step with the night mode preference. When the is_night_mode key
 * changes, it refreshes the activity's main settings, then repaints the fragment's background,
 * theme, changelog color and action bar.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class ChatNightModeWatcher implements SharedPreferences.OnSharedPreferenceChangeListener {
    final AboutFragment outer;
    ChatNightModeWatcher(AboutFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("is_night_mode")) {
            // Any NullPointerException, such as from a null getActivity() once the fragment is
            // detached, is swallowed and skips the rest of the update.
            try {
                ((SettingsActivity) outer.getActivity()).getMainSettings().update(outer.getActivity(), key);
                outer.updateBackground();
                outer.animateTheme();
                outer.updateChangelogColor();
                outer.actionBar.setIsNightMode(((SettingsActivity) outer.getActivity()).getMainSettings().isNightMode());
            } catch (NullPointerException ignored) {
            }
        }
    }
}
