/*
 * Reacts to the night-mode key alone, and ignores every other preference key: it applies the new
 * value to the settings screen, then recolours the background, action bar and text, clears the
 * transition and updates the task description, in that order.
 */
package project.awsms;

import android.content.SharedPreferences;

class ContactSettingsPrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final ContactSettings settings;

    ContactSettingsPrefsChangeListener(ContactSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("is_night_mode")) {
            settings.settingsHelper.applyPreference(settings, key);
            settings.animateBackground();
            settings.updateActionBarColors();
            settings.updateTextColors();
            settings.clearTransition();
            settings.updateTaskDescription();
        }

    }
}
