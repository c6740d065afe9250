/*
 * Reacts only to the is_night_mode preference. It updates the theme manager, then refreshes the
 * settings screen's background, theme colors, text colors, avatar color and task description, in
 * that order.
 */
package project.awsms;

import android.content.SharedPreferences;

class NightModeChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ConversationSettings settings;
	
	NightModeChangeListener(ConversationSettings s) {
		settings = s;
	}
	
	@Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(key.equals("is_night_mode")) {
        	settings.themeManager.updatePreference(settings, key);
        	settings.animateBackground();
        	settings.applyThemeColors();
        	settings.applyTextColors();
        	settings.updateAvatarColor();
        	settings.setTaskDescription2();
        }
	}
}
