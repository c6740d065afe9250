/*
 * Saves the message text size and weight chosen in the preview screen, both to the activity's
 * avatar settings and to default SharedPreferences, then redraws the preview row. The action bar's
 * editing-night flag picks the key: keys ending in _night while editing night, plain keys
 * otherwise. The in-memory setters are the same in both branches.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.SeekSpinnerCallback;

class ConversationMessageListener implements SeekSpinnerCallback {
    final AdvancedConversationFragment fragment;

    ConversationMessageListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
		// The bar reports size minus 8, so progress 6 is saved as 14.
		if (fragment.conversationActionBar.isEditingNight()) {
            ((SettingsActivity) fragment.getActivity()).getAvatarSettings().setMessageTextSize(progress + 8);
			// apply() commits in memory at once and writes to disk in the background.
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_message_text_size_night", progress + 8).apply();
            fragment.listAdapter.notifyDataSetChanged();
        } else {
			((SettingsActivity) fragment.getActivity()).getAvatarSettings().setMessageTextSize(progress + 8);
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_message_text_size", progress + 8).apply();
            fragment.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSpinnerSelected(int value) {
		// The spinner index is stored unchanged as the weight value.
		if (fragment.conversationActionBar.isEditingNight()) {
            ((SettingsActivity) fragment.getActivity()).getAvatarSettings().setMessageTextWeight(fragment.getActivity(), value);
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_message_text_weight_night", value).apply();
            fragment.listAdapter.notifyDataSetChanged();
        } else {
			((SettingsActivity) fragment.getActivity()).getAvatarSettings().setMessageTextWeight(fragment.getActivity(), value);
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("convo_list_item_message_text_weight", value).apply();
            fragment.listAdapter.notifyDataSetChanged();
        }
    }
}
