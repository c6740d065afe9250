package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

/**
 * Stores the checkbox under the "_night" key in night mode, else under the plain key, and copies
 * it into the matching day or night settings so the two agree.
 */
class ShowAvatarPreferenceAction implements CheckCallback {
    final ConversationListSettingsFragment outer;
    ShowAvatarPreferenceAction(ConversationListSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onToggle() {
        if (outer.actionBar.isEditingNight()) {
            PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).edit().putBoolean("convo_list_item_show_avatar_night", this.outer.showAvatarPreference.isChecked()).apply();
            ((SettingsActivity) outer.getActivity()).getNightConversationListSettings().setShowAvatar(outer.showAvatarPreference.isChecked());
        } else {
            PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).edit().putBoolean("convo_list_item_show_avatar", this.outer.showAvatarPreference.isChecked()).apply();
            ((SettingsActivity) outer.getActivity()).getDayConversationListSettings().setShowAvatar(outer.showAvatarPreference.isChecked());
        }
    }
}
