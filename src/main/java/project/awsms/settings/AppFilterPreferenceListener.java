/*
 * Reacts only to the is_night_mode preference, on behalf of an AppFilterFragment.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class AppFilterPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    final AppFilterFragment fragment;

    AppFilterPreferenceListener(AppFilterFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // applyPreference runs first so the background and action bar updates read the new
        // night-mode value. A NullPointerException, such as from getActivity() returning null once
        // the fragment is detached, is swallowed and the rest of the update is skipped.
        if (key.equals("is_night_mode"))
            try
            {
                ((SettingsActivity) fragment.getActivity()).getMainSettings().applyPreference(fragment.getActivity(), key);
                fragment.updateBackgroundTransition();
                fragment.updateActionBarTheme();
                fragment.actionBar.setIsNightMode(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightModeEnabled());
            }
            catch (NullPointerException e)
            {
                // nothing for now.
            }
    }
}
