/*
 * Turns a seek bar position into a vertical padding value for conversation list items, saves it to
 * the avatar settings on SettingsActivity and to shared preferences, then redraws the preview
 * list. The action bar's editing-night flag picks the day or night key.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.PersistentSeekBarCallback;

class VerticalPaddingListener implements PersistentSeekBarCallback {

    final AdvancedConversationFragment fragment;

    VerticalPaddingListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
        // The stored value is progress plus 2, so progress 0 gives 2 and progress 10 gives 12.
        if (fragment.conversationActionBar.isEditingNight()) {
            ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                    .setVerticalPadding(progress + 2);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_vertical_padding_night", progress + 2).apply();
            fragment.listAdapter.notifyDataSetChanged();
        } else {
            ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                    .setVerticalPadding(progress + 2);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_vertical_padding", progress + 2).apply();
            fragment.listAdapter.notifyDataSetChanged();
        }
    }
}
