/*
 * Keeps the sent-avatar checkbox on the bubble settings screen in sync with storage. On each
 * toggle it compares the checkbox with the activity's cached bubble preferences. Only when they
 * differ does it write the checkbox state to the default shared preferences and to that cache. The
 * preview's night-editing mode picks the "_night" or day key.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class AvatarToggleListener implements CheckCallback {

    final MessageBubbleSettingsFragment parent;

    AvatarToggleListener(MessageBubbleSettingsFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onToggle() {
        if (parent.bubblePreview.isEditingNight()) {
            // Both branches check and update the same cached sent-avatar field; only the stored
            // preference key differs.
            if (((SettingsActivity) parent.getActivity()).getBubblePrefs().getShowAvatarSent() != parent.sentAvatarCheck.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(parent.getActivity()).edit()
                        .putBoolean("bubble_show_avatar_sent_night", parent.sentAvatarCheck.isChecked()).apply();
                ((SettingsActivity) parent.getActivity()).getBubblePrefs().setShowAvatarSent(parent.sentAvatarCheck.isChecked());
            }
        } else {
            if (((SettingsActivity) parent.getActivity()).getBubblePrefs().getShowAvatarSent() != parent.sentAvatarCheck.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(parent.getActivity()).edit()
                        .putBoolean("bubble_show_avatar_sent", parent.sentAvatarCheck.isChecked()).apply();
                ((SettingsActivity) parent.getActivity()).getBubblePrefs().setShowAvatarSent(parent.sentAvatarCheck.isChecked());
            }
        }
    }
}
