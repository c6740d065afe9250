/*
 * Handles a combined seek bar and spinner for the bubble date text: the seek position sets the
 * text size and the spinner position sets the weight. Each callback writes its value into the
 * activity's bubble settings. It then stores the value in default shared preferences, adding a
 * _night suffix to the key when the action bar is editing night mode, and refreshes the preview
 * adapter.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.SeekSpinnerCallback;

class DateTextSizeWeightListener implements SeekSpinnerCallback {

    final BubbleSettingsFragment fragment;

    DateTextSizeWeightListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onProgress(int pos) {
        // Size is the seek position plus 8, so position 0 gives 8 and position 6 gives 14. The
        // offset value, not the raw position, is both applied and saved.
        if(fragment.actionBar.isEditingNight())
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setDateTextSize(pos + 8);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_date_text_size_night", pos + 8).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
        else
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setDateTextSize(pos + 8);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_date_text_size", pos + 8).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSpinnerSelected(int position) {
        // The spinner index is stored directly as the weight. setDateTextWeight also receives the
        // activity.
        if(fragment.actionBar.isEditingNight())
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setDateTextWeight(fragment.getActivity(), position);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_date_text_weight_night", position).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
        else
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setDateTextWeight(fragment.getActivity(), position);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_date_text_weight", position).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
    }
}
