/*
 * When the night mode preference changes, this pushes it into the activity's main settings through
 * update and then refreshes the notification screen's background, theme, text colors and action
 * bar.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class NotificationNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    final NotificationSettingsFragment fragment;

    public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
    {
        // Other keys are ignored. A NullPointerException, such as from a detached fragment, is
        // swallowed and leaves the later steps undone.
        if(key.equals("is_night_mode"))
            try
            {
                ((SettingsActivity)fragment.getActivity()).getMainSettings().update(fragment.getActivity(), key);
                fragment.updateBackground();
                fragment.updateTheme();
                fragment.updateTextColors();
                fragment.actionBar.setIsNightMode(((SettingsActivity)fragment.getActivity()).getMainSettings().isNightModeActive());
            }
            catch(NullPointerException e) { }
    }

    NotificationNightModeListener(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
