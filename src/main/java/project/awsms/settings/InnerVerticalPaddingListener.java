/*
 * Receives seek bar values for the bubble's inner vertical padding and applies each to the
 * activity's shared bubble settings. It persists the value in default shared preferences under a
 * key chosen by whether the action bar is editing night or day settings, then notifies the preview
 * adapter so the bubbles redraw.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.PersistentSeekBarCallback;

class InnerVerticalPaddingListener implements PersistentSeekBarCallback {

    final BubbleSettingsFragment fragment;

    InnerVerticalPaddingListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onProgress(int val) {
        // Night mode only changes the stored key to bubble_inner_vertical_padding_night. The
        // setInnerVerticalPadding call is identical in both branches.
        if(fragment.actionBar.isEditingNight())
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setInnerVerticalPadding(val);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_inner_vertical_padding_night", val).apply();
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
        else
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setInnerVerticalPadding(val);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_inner_vertical_padding", val).apply();
            // The preview list is refreshed in both day and night mode.
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
    }
}
