/*
 * When the night mode preference changes, this reloads it into the activity's main settings and
 * then repaints the fragment's background, theme, text and action bar.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class NightModeSettingsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final NightModeSettingsFragment owner;

    NightModeSettingsListener(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("is_night_mode")) {
            // A NullPointerException, such as getActivity returning null once the fragment is
            // detached, is swallowed and skips the remaining updates.
            try {
                ((SettingsActivity) owner.getActivity()).getMainSettings().reloadPreference(owner.getActivity(), key);
                owner.animateBackground();
                owner.updateThemeColors();
                owner.updateTextColors();
                // This runs after the reload on the first line, so the action bar gets the new
                // value.
                owner.actionBar.setIsNightMode(((SettingsActivity) owner.getActivity()).getMainSettings().isNightModeEnabled());
            } catch (NullPointerException e) {
            }

        }
    }
}
