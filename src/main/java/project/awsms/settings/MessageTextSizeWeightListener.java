/*
 * Handles the seek bar and spinner pair that controls message text in the bubble preview: seek
 * progress sets the text size and the spinner picks the weight. Each callback updates the
 * activity's bubble settings. It then writes the value to default shared preferences, adding a
 * _night suffix to the key when the action bar is editing night mode, and refreshes the preview
 * adapter.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.SeekSpinnerCallback;

class MessageTextSizeWeightListener implements SeekSpinnerCallback {

    final BubbleSettingsFragment fragment;

    MessageTextSizeWeightListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onProgress(int pos) {
        // Sizes are offset by 8 from the seek position, so position 0 gives 8 and position 10
        // gives 18. The offset value is what gets saved.
        if(fragment.actionBar.isEditingNight())
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setMessageTextSize(pos + 8);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_message_text_size_night", pos + 8).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
        else
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setMessageTextSize(pos + 8);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_message_text_size", pos + 8).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSpinnerSelected(int position) {
        // The spinner index itself is saved as the weight, with no offset. setMessageTextWeight
        // also receives the activity.
        if(fragment.actionBar.isEditingNight())
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setMessageTextWeight(fragment.getActivity(), position);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_message_text_weight_night", position).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
        else
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setMessageTextWeight(fragment.getActivity(), position);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_message_text_weight", position).apply();
            // Here the preview refreshes in both modes, as onProgress does.
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
    }
}
