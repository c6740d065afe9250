/*
 * Saves the chosen unread date text weight index to shared preferences and to the avatar settings
 * on SettingsActivity, using one key with no day or night split and no preview redraw.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.SpinnerCallback;

class DateUnreadWeightListener implements SpinnerCallback {

    final AdvancedConversationFragment fragment;

    DateUnreadWeightListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int selectedItem) {
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_date_text_unread_weight", selectedItem).apply();
        ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                .setDateTextUnreadWeight(selectedItem);
    }
}
