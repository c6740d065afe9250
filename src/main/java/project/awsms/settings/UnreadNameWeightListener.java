/*
 * Saves the chosen unread name text weight index to shared preferences and to the avatar settings
 * on SettingsActivity, using one key with no day or night split and no preview redraw.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.SpinnerCallback;

class UnreadNameWeightListener implements SpinnerCallback {

    final AdvancedConversationFragment fragment;

    UnreadNameWeightListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int selectedItem) {
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_name_text_unread_weight", selectedItem).apply();
        ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                .setNameTextUnreadWeight(selectedItem);
    }
}
