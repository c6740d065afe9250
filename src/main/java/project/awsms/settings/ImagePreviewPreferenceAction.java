/*
 * Saves the image preview toggle of conversation list items, storing the checkbox state separately
 * for day and night.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.custom.preference.CheckCallback;

class ImagePreviewPreferenceAction implements CheckCallback {
    final ConversationListSettingsFragment outer;
    ImagePreviewPreferenceAction(ConversationListSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onToggle() {
        // When the action bar is editing night values, the state goes to the _night key and the
        // night list settings. Otherwise it goes to the plain key and the day list settings, so
        // the two modes never overwrite each other.
        if (outer.actionBar.isEditingNight()) {
            PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).edit().putBoolean("convo_list_item_show_image_preview_night", this.outer.imagePreviewPreference.isChecked()).apply();
            ((SettingsActivity) outer.getActivity()).getNightConversationListSettings().setShowImagePreview(outer.imagePreviewPreference.isChecked());
        } else {
            PreferenceManager.getDefaultSharedPreferences(outer.getActivity()).edit().putBoolean("convo_list_item_show_image_preview", this.outer.imagePreviewPreference.isChecked()).apply();
            ((SettingsActivity) outer.getActivity()).getDayConversationListSettings().setShowImagePreview(outer.imagePreviewPreference.isChecked());
        }
    }
}
