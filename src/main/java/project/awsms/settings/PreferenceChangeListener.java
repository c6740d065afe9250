/*
 * Watches default shared preferences for the responses screen and reacts only to the night mode
 * key. On that key it updates the activity's night mode state and re-themes the fragment's
 * background and action bar.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    PreferenceChangeListener(ResponsesFragment fragment) {

        this.fragment = fragment;

    }

    final ResponsesFragment fragment;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // A null key makes the String switch throw before the try below is reached; any other key
        // falls through unhandled.
        switch (key) {

            case "is_night_mode":
                // The catch drops the change when, for example, the fragment is detached and
                // getActivity() returns null.
                try {
                    ((SettingsActivity) fragment.getActivity()).getNightMode().onPreferenceChanged(fragment.getActivity(), key);
                    // Night state is updated first, because animateBackground and the action bar
                    // steps read the activity's current night state.
                    fragment.animateBackground();
                    fragment.applyThemeToActionBar();
                    fragment.afterThemeChanged();

                    fragment.actionBar.setIsNightMode(((SettingsActivity)fragment.getActivity()).getNightMode().isNightModeEnabled());

                } catch (NullPointerException ignored) {

                }

            break;
        }

    }

}
