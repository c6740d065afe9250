/*
 * Saves whether conversations show an unread number count, read from the fragment's checkbox, to
 * shared preferences and to the default avatar settings on SettingsActivity. It uses one key and
 * does not redraw the preview list.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class UnreadCountToggleListener implements CheckCallback {

    final AdvancedConversationFragment fragment;

    UnreadCountToggleListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("convo_show_unread_number_count", fragment.unreadCountCheckBox.isChecked()).apply();
        ((SettingsActivity)fragment.getActivity()).getDefaultAvatarSettings()
                .setShowUnreadNumberCount(fragment.unreadCountCheckBox.isChecked());
    }
}
