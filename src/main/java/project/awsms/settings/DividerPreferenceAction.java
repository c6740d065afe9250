/*
 * Saves the conversation list divider toggle, keeping separate day and night values both in
 * preferences and in the activity's list settings objects.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class DividerPreferenceAction implements CheckCallback {
    final ConversationListSettingsFragment outer;
    DividerPreferenceAction(ConversationListSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onToggle() {
        // isEditingNight picks the target. For a night edit, the checkbox state goes to the _night
        // key and the night settings; otherwise it goes to the plain key and the day settings.
        if (outer.actionBar.isEditingNight()) {
            PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).edit().putBoolean("convo_list_item_divider_night", this.outer.dividersPreference.isChecked()).apply();
            ((SettingsActivity) outer.getActivity()).getNightConversationListSettings().setDivider(outer.dividersPreference.isChecked());
        } else {
            PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).edit().putBoolean("convo_list_item_divider", this.outer.dividersPreference.isChecked()).apply();
            ((SettingsActivity) outer.getActivity()).getDayConversationListSettings().setDivider(outer.dividersPreference.isChecked());
        }
    }
}
