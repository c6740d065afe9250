/*
 * Saves the chosen draft message text weight index to shared preferences and to the avatar
 * settings on SettingsActivity, using one key with no day or night split and no preview redraw.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.SpinnerCallback;

class DraftWeightListener implements SpinnerCallback {

    final AdvancedConversationFragment fragment;

    DraftWeightListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int selectedItem) {
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_message_text_draft_weight", selectedItem).apply();
        ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                .setMessageTextDraftWeight(selectedItem);
    }
}
