package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

/**
 * Day and night each keep their own value and their own preference key. The action bar's night
 * mode picks which pair is written.
 */
class AvatarOptionListener implements CheckCallback {
    final AvatarSettingsFragment fragment;

    AvatarOptionListener(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {
        // Nothing is written when the checkbox already matches the in-memory setting. On a change,
        // the stored preference and the settings object are updated together, so they stay equal.
        if (fragment.actionBar.isEditingNight()) {
            // Checks if value has been changed
            if (((SettingsActivity) fragment.getActivity()).getNightTextSettings().getUseContactPhoto() != fragment.useContactPhotosPref.isChecked()) {
                // If value is new save it in the default preferences and in the global settings
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("avatar_use_contact_photo_night", fragment.useContactPhotosPref.isChecked()).apply();
                ((SettingsActivity) fragment.getActivity()).getNightTextSettings().setUseContactPhoto(fragment.useContactPhotosPref.isChecked());
            }
        } else {
            // Checks if value has been changed
            if (((SettingsActivity) fragment.getActivity()).getDayTextSettings().getUseContactPhoto() != fragment.useContactPhotosPref.isChecked()) {
                // If value is new save it in the default preferences and in the global settings
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("avatar_use_contact_photo", fragment.useContactPhotosPref.isChecked()).apply();
                ((SettingsActivity) fragment.getActivity()).getDayTextSettings().setUseContactPhoto(fragment.useContactPhotosPref.isChecked());
            }
        }
    }
}
