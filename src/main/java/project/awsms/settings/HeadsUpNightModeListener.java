/*
 * Reacts only to the "is_night_mode" key for the heads-up page. It updates that preference in the
 * main settings before the background, theme colors and text colors are refreshed. The action bar
 * then reads the night flag from the same updated settings.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class HeadsUpNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	final HeadsUpSettingsFragment fragment;
	
	HeadsUpNightModeListener(HeadsUpSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String preference) {
        if (preference.equals("is_night_mode")) {
            try {
                ((SettingsActivity) fragment.getActivity()).getMainSettings().updatePreference(fragment.getActivity(), preference);
                fragment.updateBackground();
                fragment.updateThemeColors();
                fragment.updateTextColors();
                fragment.actionBar.setIsNightMode(((SettingsActivity) fragment.getActivity())
                        .getMainSettings().isNightMode());
            } catch (NullPointerException e) {
                // getActivity() may return null
            }
        }
    }
}
