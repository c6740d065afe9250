/*
 * Receives seek bar values for the bubble's inner horizontal padding and applies each to the
 * activity's shared bubble settings. It saves the value in default shared preferences under a day
 * or night key, chosen by the fragment's action bar mode, then refreshes the preview adapter so
 * the bubbles redraw.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.PersistentSeekBarCallback;

class BubbleInnerHorizontalPaddingListener implements PersistentSeekBarCallback {

    final BubbleSettingsFragment fragment;

    BubbleInnerHorizontalPaddingListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onProgress(int val) {
        // The editing mode only picks the preference key. The in-memory setter and the adapter
        // refresh are the same in both branches.
        if(fragment.actionBar.isEditingNight())
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setInnerHorizontalPadding(val);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_inner_horizontal_padding_night", val).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
        else
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setInnerHorizontalPadding(val);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_inner_horizontal_padding", val).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
    }
}
