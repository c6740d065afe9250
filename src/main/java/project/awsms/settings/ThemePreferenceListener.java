/*
 * Updates the main settings screen when the is_night_mode preference changes; other keys are
 * ignored.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class ThemePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    final MainSettingsFragment settingsFragment;

    ThemePreferenceListener(MainSettingsFragment settingsFragment)
    {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // The new value is applied to main settings before the background, icon and text colors
        // are refreshed from it. A NullPointerException, for example when the fragment has no
        // activity, skips the rest of the update.
        if (key.equals("is_night_mode"))
            try
            {
                ((SettingsActivity) settingsFragment.getActivity()).getMainSettings().applyPreference(settingsFragment.getActivity(), key);
                settingsFragment.updateBackground();
                settingsFragment.updateIconColors();
                settingsFragment.updateTextColors();
            }
            catch (NullPointerException e)
            {
                // activity is null probably, just dont care.
            }
    }
}
