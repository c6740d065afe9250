/*
 * Persists each border size step for whichever set the action bar is editing. The value goes to
 * default shared preferences and to the matching day or night text settings, and then the color
 * summary is redrawn.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.PersistentSeekBarCallback;

/**
 * The border size seek bar (0 to 20) of the set being edited.
 */
class BorderSizeListener implements PersistentSeekBarCallback {
    final AvatarPreferencesFragment fragment;

    BorderSizeListener(AvatarPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
        // The night flag picks both the key with the _night suffix and the night text settings
        // object, so the two stores stay paired.
        if (fragment.actionBar.isEditingNight()) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("avatar_border_size_night", progress).apply();
            ((SettingsActivity) fragment.getActivity()).getNightTextSettings().setBorderSize(progress);
        } else {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("avatar_border_size", progress).apply();
            ((SettingsActivity) fragment.getActivity()).getDayTextSettings().setBorderSize(progress);
        }
        // Runs after either branch, so the summary shows the new size.
        fragment.updateColorSummary();
    }
}
