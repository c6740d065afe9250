/*
 * Reacts only to the "is_night_mode" key for the bubble page. The night mode manager is updated
 * with the key first; then the fragment refreshes its theme, reloads its preference values and
 * refreshes its views, in that order. Last, the action bar takes the manager's current night flag.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class BubbleNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final BubbleSettingsFragment fragment;

    BubbleNightModeListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("is_night_mode")) {
            try {
                ((SettingsActivity) fragment.getActivity()).getNightModeManager().updatePreference(fragment.getActivity(), key);
                fragment.updateThemeForNightMode();
                fragment.reloadPreferenceValues();
                fragment.refreshViewsForNightMode();
                // Reads the flag again after the update above, so the action bar matches what the
                // fragment's views now show.
                fragment.actionBar.setIsNightMode(((SettingsActivity) fragment.getActivity()).getNightModeManager().isNightMode());
            }catch (NullPointerException e)
            {
                // getActivity() may return null once the fragment is detached
            }
        }
    }
}
