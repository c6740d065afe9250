/*
 * On an "is_night_mode" change, reloads the theme settings and brings the SMS and MMS screen's
 * background, colours, text and action bar to the new mode.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class SmsMmsNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final SmsMmsSettingsFragment fragment;

	SmsMmsNightModeListener(SmsMmsSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences prefs, String key) {

		if (key.equals("is_night_mode")) {
			// Reload first so the updates below see the new mode; a NullPointerException skips
			// them.
			try {
				((SettingsActivity) fragment.getActivity()).getMainSettings().reload(fragment.getActivity(), key);

				fragment.updateBackground();
				fragment.updateColors();
				fragment.updateTextColors();

				fragment.actionBar.setIsNightMode(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightMode());
			} catch (NullPointerException e) {
			}
		}

	}
	
};
