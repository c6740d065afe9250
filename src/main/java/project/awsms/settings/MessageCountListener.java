/*
 * Handles a pick in the message count dialog: commits the index to the default preferences, copies
 * it into the compose settings, shows the matching array entry as the row summary, and refreshes
 * the preview.
 */
package project.awsms.settings;

import android.preference.PreferenceManager;

import project.awsms.R;
import project.awsms.callback.IndexCallback;

class MessageCountListener implements IndexCallback {

    final ComposePreviewFragment owner;

    MessageCountListener(ComposePreviewFragment composePreviewFragment) {
        this.owner = composePreviewFragment;
    }

    @Override
    public void onPositionChanged(int position) {
        PreferenceManager.getDefaultSharedPreferences(owner.getActivity())
                .edit()
                .putInt("conversation_compose_view_message_count_option", position)
                .commit();
        owner.themeSettings.getComposeSettings().setMessageCountOption(position);
        // An index outside the option array throws here, after the value has already been
        // committed.
        owner.messageCountPref.setSummary(owner.getStringArrayItem(R.array.compose_show_message_count_option, position));
        owner.updatePreview();
    }
}
