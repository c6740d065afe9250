/*
 * Reacts when the is_night_mode shared preference changes: it reloads that setting into the main
 * settings, refreshes the fragment's theme, preference values and preview list, then tells the
 * action bar the new mode.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class NightModeChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final AdvancedConversationFragment fragment;

    NightModeChangeListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (s.equals("is_night_mode")) {
            // The main settings are updated first, so the refresh calls and the action bar read
            // the new night mode value.
            try {
                ((SettingsActivity) fragment.getActivity()).getMainSettings()
                        .updatePreference(fragment.getActivity(), s);
                fragment.refreshTheme();
                fragment.refreshPreferenceValues();
                fragment.refreshPreviewList();

                fragment.conversationActionBar.setIsNightMode(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightMode());
            } catch (NullPointerException e) {
                // The fragment may no longer be attached to its activity.
            }
        }
    }
}
