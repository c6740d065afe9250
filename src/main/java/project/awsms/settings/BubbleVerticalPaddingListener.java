/*
 * Maps the vertical padding seek bar onto the bubble settings. The offset value is set in memory
 * and stored under a day or night key chosen by the action bar, and then the preview adapter
 * redraws.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.PersistentSeekBarCallback;

/**
 * Vertical padding is saved as progress plus 2.
 */
class BubbleVerticalPaddingListener implements PersistentSeekBarCallback {

    final BubbleSettingsFragment fragment;

    BubbleVerticalPaddingListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onProgress(int progress) {
        // Both branches set the same getBubbleSettings object, and only the key differs,
        // bubble_vertical_padding_night versus bubble_vertical_padding. Progress 0 stores 2 and
        // progress 5 stores 7.
        if(fragment.actionBar.isEditingNight())
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setVerticalPadding(progress+2);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_vertical_padding_night", progress+2).apply();
            // The night branch also refreshes the preview list.
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
        else
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setVerticalPadding(progress+2);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_vertical_padding", progress+2).apply();
            // The preview list is refreshed only in day mode.
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
    }
}
