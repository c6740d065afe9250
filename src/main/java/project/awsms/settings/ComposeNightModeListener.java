/*
 * Reacts only to the "is_night_mode" key for the compose page. It passes the change to the main
 * settings first, then refreshes the background, theme colors and text colors. Last, it sets the
 * action bar's night flag from the updated settings.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class ComposeNightModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ComposePreviewFragment owner;

    ComposeNightModeListener(ComposePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (key.equals("is_night_mode")) {
            // A NullPointerException from any step is ignored, for example once the fragment has
            // no activity, and the steps after it do not run.
            try {
                ((SettingsActivity) owner.getActivity()).getMainSettings().onPreferenceChanged(owner.getActivity(), key);
                owner.updateBackground();
                owner.updateThemeColors();
                owner.updateTextColors();
                owner.actionBar.setIsNightMode(((SettingsActivity) owner.getActivity()).getMainSettings().isNightMode());
            } catch (NullPointerException ignored) {
            }
        }
    }
}
