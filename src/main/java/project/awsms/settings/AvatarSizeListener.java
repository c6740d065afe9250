/*
 * Turns a seek bar position into an avatar size, writes it to the avatar settings held by
 * SettingsActivity and to the default shared preferences, then redraws the preview list. The
 * editing-night flag on the fragment's action bar picks which preference key receives the value.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.PersistentSeekBarCallback;

class AvatarSizeListener implements PersistentSeekBarCallback {

    final AdvancedConversationFragment fragment;

    AvatarSizeListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    // Seek bar progress starts at 0, the stored avatar size starts at 25.
    @Override
    public void onProgress(int progress) {
        // The night flag changes only the preference key; in either branch progress 10 is stored
        // as 35.
        if (fragment.conversationActionBar.isEditingNight()) {
            ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                    .setAvatarSize(progress + 25);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_avatar_size_night", progress + 25).apply();
            fragment.listAdapter.notifyDataSetChanged();
        } else {
            ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                    .setAvatarSize(progress + 25);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_avatar_size", progress + 25).apply();
            fragment.listAdapter.notifyDataSetChanged();
        }
    }
}
