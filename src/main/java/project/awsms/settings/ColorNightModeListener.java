/*
 * Reacts only to the "is_night_mode" key for the color page. It reloads that key into the main
 * settings first, so the background animation, the theme colors, the text colors and the action
 * bar night flag that follow all use the new mode.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class ColorNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ColorSettingsFragment settings;
    ColorNightModeListener(ColorSettingsFragment fragment) {
        this.settings = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("is_night_mode")) {
            // A NullPointerException from this block, for example while the fragment has no
            // activity, is swallowed and the remaining steps are skipped.
            try {
                ((SettingsActivity) settings.getActivity()).getMainSettings().reloadPreference(settings.getActivity(), key);
                settings.animateBackground();
                settings.applyThemeColors();
                settings.updateTextColors();
                settings.actionBar.setIsNightMode(((SettingsActivity) settings.getActivity()).getMainSettings().isNightModeActive());
            } catch (NullPointerException e) {
            }
        }
    }
}
