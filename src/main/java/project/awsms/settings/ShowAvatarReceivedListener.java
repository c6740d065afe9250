/*
 * Syncs the received-avatar checkbox with the bubble settings each time it is toggled. The
 * fragment's checkbox state is compared with the in-memory setting. On a difference, the state is
 * saved to default shared preferences under a day or night key and applied to the settings, and
 * the preview adapter refreshes afterwards.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class ShowAvatarReceivedListener implements CheckCallback {

    final BubbleSettingsFragment fragment;

    ShowAvatarReceivedListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onToggle() {
        if(fragment.actionBar.isEditingNight())
        {
            // Preferences and settings are written only when the checkbox disagrees with the
            // current setting, so a toggle that leaves them equal saves nothing.
            if(((SettingsActivity) fragment.getActivity()).getBubbleSettings().getShowAvatarReceived() != fragment.receivedAvatarCheck.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("bubble_show_avatar_received_night", fragment.receivedAvatarCheck.isChecked()).apply();
                ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setShowAvatarReceived(fragment.receivedAvatarCheck.isChecked());
            }
        }
        else
        {
            if(((SettingsActivity) fragment.getActivity()).getBubbleSettings().getShowAvatarReceived() != fragment.receivedAvatarCheck.isChecked()) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("bubble_show_avatar_received", fragment.receivedAvatarCheck.isChecked()).apply();
                ((SettingsActivity) fragment.getActivity()).getBubbleSettings().setShowAvatarReceived(fragment.receivedAvatarCheck.isChecked());
            }
        }
        // The refresh sits outside both branches, so the preview redraws on every toggle, even
        // when no value changed.
        fragment.bubbleAdapter.notifyDataSetChanged();
    }
}
