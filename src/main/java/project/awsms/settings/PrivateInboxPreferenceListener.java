/*
 * Reacts only to a change of "is_night_mode". It refreshes the activity's main settings for that
 * key, then reapplies the background, theme and text colors and the action bar's night mode, in
 * that order.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class PrivateInboxPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    final PrivateInboxFragment fragment;

    public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
    {
        // A NullPointerException in any of these steps is swallowed, and the remaining steps are
        // skipped. One case is getActivity() returning null after the fragment detaches.
        if(key.equals("is_night_mode"))
            try
            {
                ((SettingsActivity)fragment.getActivity()).getMainSettings().update(fragment.getActivity(), key);
                fragment.applyBackgroundColor();
                fragment.applyThemeColors();
                fragment.applyTextColors();
                fragment.actionBar.setIsNightMode(((SettingsActivity)fragment.getActivity()).getMainSettings().isNightModeActive());
            }
            catch(NullPointerException e) { }
    }

    PrivateInboxPreferenceListener(PrivateInboxFragment fragment)
    {
        this.fragment = fragment;
    }
}
