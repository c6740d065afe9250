/*
 * Saves the message count toggle of conversation list items, with separate day and night copies in
 * preferences and in the activity's settings.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class MessageCountPreferenceAction implements CheckCallback {
    final ConversationListSettingsFragment outer;
    MessageCountPreferenceAction(ConversationListSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onToggle() {
        // The branch follows the action bar's editing-night flag rather than the current theme.
        // Each branch writes the checkbox state both to its preference key and to the matching
        // in-memory settings object.
        if (outer.actionBar.isEditingNight()) {
            PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).edit().putBoolean("convo_list_item_message_count_night", this.outer.messageCountPreference.isChecked()).apply();
            ((SettingsActivity) outer.getActivity()).getNightConversationListSettings().setMessageCount(outer.messageCountPreference.isChecked());
        } else {
            PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).edit().putBoolean("convo_list_item_message_count", this.outer.messageCountPreference.isChecked()).apply();
            ((SettingsActivity) outer.getActivity()).getDayConversationListSettings().setMessageCount(outer.messageCountPreference.isChecked());
        }
    }
}
