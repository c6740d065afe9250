/*
 * Copies the state of the received-avatar checkbox into the settings. The preference key is chosen
 * by whether the preview is editing night colors, and in both cases the in-memory color settings
 * are updated to match.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class ReceivedAvatarListener implements CheckCallback {
    final MessageBubbleSettingsFragment fragment;

    ReceivedAvatarListener(MessageBubbleSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {
        // Night editing writes bubble_show_avatar_received_night and day editing writes
        // bubble_show_avatar_received, while both update the same in-memory flag.
        if (fragment.bubblePreview.isEditingNight()) {
            // The write happens only when the checkbox differs from showReceivedAvatar(). For
            // example, a setting of true with the checkbox now false stores false, but when the
            // two are equal nothing is written.
            if (((SettingsActivity) fragment.getActivity()).getColorSettings().showReceivedAvatar() != fragment.receivedAvatarCheck.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("bubble_show_avatar_received_night", fragment.receivedAvatarCheck.isChecked()).apply();
                ((SettingsActivity) fragment.getActivity()).getColorSettings().setShowAvatarReceived(fragment.receivedAvatarCheck.isChecked());
            }
        } else {
            if (((SettingsActivity) fragment.getActivity()).getColorSettings().showReceivedAvatar() != fragment.receivedAvatarCheck.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("bubble_show_avatar_received", fragment.receivedAvatarCheck.isChecked()).apply();
                ((SettingsActivity) fragment.getActivity()).getColorSettings().setShowAvatarReceived(fragment.receivedAvatarCheck.isChecked());
            }
        }
    }
}
