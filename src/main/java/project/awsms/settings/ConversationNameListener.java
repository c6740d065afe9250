/*
 * Saves the name text size and weight chosen in the preview screen, then redraws the preview row.
 * While editing night, the size goes to getPreviewSettings and keys ending in _night; otherwise it
 * goes to getAvatarSettings and plain keys. The weight always goes to getAvatarSettings.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.SeekSpinnerCallback;

class ConversationNameListener implements SeekSpinnerCallback {
    final AdvancedConversationFragment fragment;

    ConversationNameListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
		// Progress is shown minus 8, so adding 8 restores the real size; e.g. progress 0 saves 8.
		if (fragment.conversationActionBar.isEditingNight()) {
            ((SettingsActivity) fragment.getActivity()).getPreviewSettings().setNameTextSize(progress + 8);
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_name_text_size_night", progress + 8).apply();
            fragment.listAdapter.notifyDataSetChanged();
        } else {
			((SettingsActivity) fragment.getActivity()).getAvatarSettings().setNameTextSize(progress + 8);
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_name_text_size", progress + 8).apply();
            fragment.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSpinnerSelected(int value) {
		// The selected spinner index is saved directly as the weight.
		if (fragment.conversationActionBar.isEditingNight()) {
            ((SettingsActivity) fragment.getActivity()).getAvatarSettings().setNameTextWeight(fragment.getActivity(), value);
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_name_text_weight_night", value).apply();
            fragment.listAdapter.notifyDataSetChanged();
        } else {
			((SettingsActivity) fragment.getActivity()).getAvatarSettings().setNameTextWeight(fragment.getActivity(), value);
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_name_text_weight", value).apply();
            fragment.listAdapter.notifyDataSetChanged();
        }
    }
}
