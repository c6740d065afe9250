/*
 * Handles the date-text seek spinner of the conversation settings screen: the seek part sets the
 * date size and the spinner part sets the date text weight. Each change goes to the avatar
 * settings on SettingsActivity and is saved under a day or night preference key, picked by the
 * action bar's editing-night flag. The preview list is then redrawn.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.SeekSpinnerCallback;

class ConvoDateSizeListener implements SeekSpinnerCallback {

    final AdvancedConversationFragment fragment;

    ConvoDateSizeListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    // Seek bar progress starts at 0, the stored date size starts at 8.
    @Override
    public void onProgress(int progress) {
        // Progress 0 stores 8 and progress 6 stores 14; only the preference key depends on the
        // night flag.
        if (fragment.conversationActionBar.isEditingNight()) {
            ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                    .setDateSize(progress + 8);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_date_size_night", progress + 8).apply();
            fragment.listAdapter.notifyDataSetChanged();
        } else {
            ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                    .setDateSize(progress + 8);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_date_size", progress + 8).apply();
            fragment.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSpinnerSelected(int selectedItem) {
        // The selected spinner index is stored as is, with no offset, and setDateTextWeight also
        // receives the activity.
        if (fragment.conversationActionBar.isEditingNight()) {
            ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                    .setDateTextWeight(fragment.getActivity(), selectedItem);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_date_text_weight_night", selectedItem).apply();
            fragment.listAdapter.notifyDataSetChanged();
        } else {
            ((SettingsActivity)fragment.getActivity()).getAvatarSettings()
                    .setDateTextWeight(fragment.getActivity(), selectedItem);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_date_text_weight", selectedItem).apply();
            fragment.listAdapter.notifyDataSetChanged();
        }
    }
}
