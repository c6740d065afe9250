/*
 * Keeps a preferences screen in step with night mode: on an "is_night_mode" change it reloads the
 * theme settings, then refreshes the owner's appearance, status bar and action bar.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class PreferencesNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener{

    final PreferencesFragment owner;

    PreferencesNightModeListener(PreferencesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (s.equals("is_night_mode")) { // Update from changing night mode
            // Reloading first lets the calls below read the new value; a NullPointerException
            // skips the update.
            try {
                ((SettingsActivity)owner.getActivity()).getMainSettings().onPreferenceChanged(owner.getActivity(),s);
                owner.refreshAppearance();
                owner.updateStatusBarStyle();
                owner.updateStatusBarHeight();
                owner.actionBar.setIsNightMode(((SettingsActivity)owner.getActivity()).getMainSettings().isNightMode());
            }catch (NullPointerException npe){
            }
        }
    }
}
