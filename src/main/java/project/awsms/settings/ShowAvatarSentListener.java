/*
 * Keeps the sent-avatar setting in step with its checkbox. On each toggle it reads the fragment's
 * sentAvatarCheck, compares it with getShowAvatarSent, and only on a mismatch saves it under the
 * day or night preference key and updates the settings. The preview then redraws.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class ShowAvatarSentListener implements CheckCallback {

    final BubbleSettingsFragment fragment;

    ShowAvatarSentListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onToggle() {
        if(fragment.actionBar.isEditingNight())
        {
            // The preference is written before the in-memory setting. Both are skipped when the
            // checkbox already matches the setting.
            if(((SettingsActivity) fragment.getActivity()).getBubbleSettings().getShowAvatarSent() != fragment.sentAvatarCheck.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("bubble_show_avatar_sent_night", fragment.sentAvatarCheck.isChecked()).apply();
                ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setShowAvatarSent(fragment.sentAvatarCheck.isChecked());
            }
        }
        else
        {
            if(((SettingsActivity) fragment.getActivity()).getBubbleSettings().getShowAvatarSent() != fragment.sentAvatarCheck.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("bubble_show_avatar_sent", fragment.sentAvatarCheck.isChecked()).apply();
                ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setShowAvatarSent(fragment.sentAvatarCheck.isChecked());
            }
        }
        // The adapter refresh runs after either branch, whether or not anything was written.
        fragment.bubbleAdapter.notifyDataSetChanged();
    }
}
