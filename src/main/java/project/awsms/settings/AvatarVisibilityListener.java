/*
 * Persists the avatar checkbox state and mirrors it into a settings object on SettingsActivity,
 * then refreshes the preview list. In night editing it writes the night key and the preview
 * settings; otherwise it writes the day key and the default avatar settings.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class AvatarVisibilityListener implements CheckCallback {

    final AdvancedConversationFragment fragment;

    AvatarVisibilityListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {
        if (fragment.conversationActionBar.isEditingNight()) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("convo_list_item_show_avatar_night", fragment.avatarCheckBox.isChecked()).apply();
            ((SettingsActivity)fragment.getActivity()).getPreviewSettings().setShowAvatar(fragment.avatarCheckBox.isChecked());
        } else {
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("convo_list_item_show_avatar", fragment.avatarCheckBox.isChecked()).apply();
            ((SettingsActivity)fragment.getActivity()).getDefaultAvatarSettings().setShowAvatar(fragment.avatarCheckBox.isChecked());
        }

        // The redraw runs after either branch, so the preview list shows the changed visibility.
        fragment.listAdapter.notifyDataSetChanged();
    }
}
