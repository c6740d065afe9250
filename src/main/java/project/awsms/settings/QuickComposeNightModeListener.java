package project.awsms.settings;

import android.content.SharedPreferences;

/**
 * Keeps the quick compose page in step with the "is_night_mode" preference while the page's
 * listener is registered.
 */
class QuickComposeNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final QuickComposeSettingsFragment fragment;

    // Create the OnSharedPreferenceChangeListener
    QuickComposeNightModeListener(QuickComposeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // If the preference is for toggling night mode
        if (key.equals("is_night_mode")) {
            // The main settings are refreshed first, so the update calls below read the new day or
            // night values. The catch covers this whole sequence.
            try {
                // Update the settings for the changed key

                ((SettingsActivity) fragment.getActivity()).getMainSettings().onPreferenceChanged(
                        fragment.getActivity(),
                        key);

                // change the colors
                fragment.updateBackground();
                fragment.updateThemeColors();
                fragment.updateTextColors();

                // update the night mode of the quick compose ActionBar
                fragment.quickComposeBar.setIsNightMode(
                        ((SettingsActivity) fragment.getActivity()).getMainSettings().isNightMode());
            } catch (NullPointerException e) {
                // ignored when the fragment is not attached to the activity
            }
        }
    }
}
