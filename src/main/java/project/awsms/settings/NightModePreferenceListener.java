/*
 * Reacts only to the is_night_mode preference: it reloads it into the main settings, then redraws
 * the fragment's background, theme and text colours and tells the action bar the new mode.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class NightModePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final AvatarSettingsFragment fragment;

    NightModePreferenceListener(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("is_night_mode")) {
            // A null pointer anywhere in these steps, for example when the fragment has no
            // activity, abandons the rest of the update silently.
            try {
                ((SettingsActivity) fragment.getActivity()).getMainSettings().updatePreference(fragment.getActivity(), key);
                fragment.updateBackground();
                fragment.applyTheme();
                fragment.updateTextColors();
                fragment.actionBar.setIsNightMode(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightModeEnabled());
            } catch (NullPointerException ignored) {
            }
        }
    }
}
