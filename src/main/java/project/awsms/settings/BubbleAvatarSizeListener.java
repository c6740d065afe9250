/*
 * Maps the avatar size seek bar onto the bubble settings. The offset value is set on the
 * activity's bubble settings and stored under a key chosen by the action bar's night flag, and
 * then the preview adapter is told to redraw.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.PersistentSeekBarCallback;

/**
 * Avatar size is saved as progress plus 25.
 */
class BubbleAvatarSizeListener implements PersistentSeekBarCallback {

    final BubbleSettingsFragment fragment;

    BubbleAvatarSizeListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onProgress(int progress) {
        // Both branches call the same getBubbleSettings object, and only the preference key
        // differs. Progress 0 stores 25 and progress 10 stores 35.
        if(fragment.actionBar.isEditingNight())
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setAvatarSize(progress+25);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_avatar_size_night", progress+25).apply();
            // Redraws the preview list for the night set as well.
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
        else
        {
            ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setAvatarSize(progress+25);
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putInt("bubble_avatar_size", progress+25).apply();
            // The preview list is refreshed only in day mode.
            fragment.bubbleAdapter.notifyDataSetChanged();
        }
    }
}
