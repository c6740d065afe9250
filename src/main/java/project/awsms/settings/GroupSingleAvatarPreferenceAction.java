/*
 * Saves the single-avatar-for-groups toggle, keeping separate day and night values in both default
 * preferences and the activity's conversation list settings.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class GroupSingleAvatarPreferenceAction implements CheckCallback {
    final ConversationListSettingsFragment outer;
    GroupSingleAvatarPreferenceAction(ConversationListSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onToggle() {
        // The action bar's editing-night flag picks which pair is written: the _night key with the
        // night settings, or the plain key with the day settings. apply() saves in the background,
        // and the in-memory setting is set right after.
        if (outer.actionBar.isEditingNight()) {
            PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).edit().putBoolean("is_group_single_avatar_night", this.outer.singleAvatarGroupPreference.isChecked()).apply();
            ((SettingsActivity) outer.getActivity()).getNightConversationListSettings().setGroupSingleAvatar(outer.singleAvatarGroupPreference.isChecked());
        } else {
            PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).edit().putBoolean("is_group_single_avatar", this.outer.singleAvatarGroupPreference.isChecked()).apply();
            ((SettingsActivity) outer.getActivity()).getDayConversationListSettings().setGroupSingleAvatar(outer.singleAvatarGroupPreference.isChecked());
        }
    }
}
