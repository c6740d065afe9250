/*
 * Listens for shared preference changes and acts only when is_night_mode changes. It then reloads
 * the main settings and refreshes the fragment's background, theme colors, text colors and preview
 * mode.
 */
package project.awsms.settings;

import android.content.SharedPreferences;

class ThemeChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MessageBubbleSettingsFragment fragment;

    ThemeChangeListener(MessageBubbleSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (s.equals("is_night_mode")) {
            // Any NullPointerException in this block is caught and ignored, which skips the
            // refresh steps that remain. One source is getActivity() returning null after the
            // fragment detaches.
            try {
                ((SettingsActivity) fragment.getActivity()).getMainSettings().update(fragment.getActivity(), s);
                fragment.updateBackground();
                fragment.updateThemeColors();
                fragment.updateTextColors();

                fragment.bubblePreview.setIsNightMode(((SettingsActivity) fragment.getActivity()).getMainSettings().isNightModeEnabled());
            } catch (NullPointerException e) {

            }
        }
    }
}
