/*
 * Reacts only to the "is_night_mode" key for the avatar page. It first reloads that key into the
 * activity's main settings, so the background, color and text-color refreshes that follow, and the
 * action bar's night flag, all read the new mode.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class AvatarPreferencesNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final AvatarPreferencesFragment fragment;
    AvatarPreferencesNightModeListener(AvatarPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("is_night_mode")) {
            // A NullPointerException anywhere in this block is swallowed, and the steps after it
            // are skipped.
            try {
                ((SettingsActivity) fragment.getActivity()).getMainSettings().reloadPreference(fragment.getActivity(), key);
                fragment.animateBackground();
                fragment.updateColors();
                fragment.updateTextColors();
                fragment.actionBar.setIsNightMode(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightModeActive());
            } catch (NullPointerException e) {
            }
        }
    }
}
