package project.awsms.settings;

import android.content.SharedPreferences;

class SettingsNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SettingsActivity activity;

    // Create the OnSharedPreferenceChangeListener
    SettingsNightModeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // If the preference is for toggling night mode
        if (key.equals("is_night_mode")) {

            // Update the settings for the changed key
            activity.themeManager.getTheme().onPreferenceChanged(
                    activity,
                    key);

            // Runs after the theme settings take the changed key, so the task description is
            // applied with the updated night mode state.
            activity.applyTaskDescription();
        }
    }
}
