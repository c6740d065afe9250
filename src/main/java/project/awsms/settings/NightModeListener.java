/*
 * Reacts only to the is_night_mode key: refreshes the main settings from that key, then updates
 * the background, theme colors, text colors and the action bar's night mode, in that order.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class NightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final AdvancedHeadsUpFragment fragment;

    NightModeListener(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("is_night_mode")) {
            // A NullPointerException anywhere in the refresh, as when the fragment has no
            // activity, is swallowed and the remaining steps are skipped.
            try {
                ((SettingsActivity) fragment.getActivity()).getMainSettings().update(fragment.getActivity(), key);
                fragment.updateBackgroundColor();
                fragment.updateThemeColors();
                fragment.updateTextColors();
                fragment.actionBar.setIsNightMode(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightMode());
            } catch (NullPointerException ignored) {
            }
        }
    }
}
