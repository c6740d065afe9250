/*
 * Reacts only to the "is_night_mode" key for the backup page. It updates the activity's main
 * settings with that key first, so the background, theme color and text color steps, and the
 * action bar night flag, all see the new mode.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class BackupNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final BackupSettingsFragment fragment;

    BackupNightModeListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (s.equals("is_night_mode")) {
            // If the fragment has no activity, the cast yields null and the chained call throws;
            // the catch below drops it and skips the rest.
            try {
                ((SettingsActivity) fragment.getActivity()).getMainSettings().update(fragment.getActivity(), s);
                fragment.applyBackgroundColor();
                fragment.applyThemeColors();
                fragment.applyTextColors();
                fragment.actionBar.setIsNightMode(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightModeEnabled());
            } catch (NullPointerException e) {

            }
        }
    }
}
