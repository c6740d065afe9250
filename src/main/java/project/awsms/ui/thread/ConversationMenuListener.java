/*
 * Maps picks from the conversation's options menu to actions on the owning fragment's
 * conversation: ConversationSettings, the recipient dialog, refreshMainActivity and the recipient
 * picker. Which action an index means depends on whether the conversation has a thread id; with
 * threadId -1 each action sits one index lower and the settings screen cannot be reached.
 */
package project.awsms.ui.thread;

import android.content.Intent;
import android.widget.Toast;

import project.awsms.ConversationSettings;
import project.awsms.R;
import project.awsms.avatar.ContactDialogs;
import project.awsms.conversation.MessageActions;
import project.awsms.conversation.ThemeColors;
import project.awsms.custom.popup.OptionsListener;

class ConversationMenuListener implements OptionsListener {

    final IndividualConversationFragment fragment;

    ConversationMenuListener(IndividualConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int which) {
        // Index table: with a thread id, 0 settings, 1 recipient dialog, 2 refreshMainActivity, 3
        // picker; with -1, 0 recipient dialog, 1 refreshMainActivity, 2 picker, and 3 also opens
        // the picker.
        switch (which) {
            case 0:
                if (fragment.conversation.getThreadId() != -1) { // not a temp convo
                    Intent settings = new Intent(fragment.getActivityContext(), ConversationSettings.class);
                    // Only reached with a real thread id, so ConversationSettings never receives
                    // -1 under thread_id.
                    settings.putExtra("thread_id", fragment.conversation.getThreadId());
                    fragment.getActivityContext().startActivity(settings);
                } else {
                    // The dialog uses the typeface named by the font settings, resolved through
                    // appSettings' typeface set; case 1 repeats the same lookup.
                    ContactDialogs.showRecipientDialog(fragment.getActivityContext(), fragment.conversation.getThreadId(), fragment.conversation.getRecipients(), fragment.appSettings.getTypefaces().getTypeface(fragment.appSettings.getFontSettings().getFontName()));
                }
                break;
            case 1:
                if (fragment.conversation.getThreadId() != -1) {
                    ContactDialogs.showRecipientDialog(fragment.getActivityContext(), fragment.conversation.getThreadId(), fragment.conversation.getRecipients(), fragment.appSettings.getTypefaces().getTypeface(fragment.appSettings.getFontSettings().getFontName()));
                } else {
                    MessageActions.refreshMainActivity(fragment.getAppContext(), fragment.conversation.getRecipients());
                }
                break;
            case 2:
                if (fragment.conversation.getThreadId() != -1) {
                    MessageActions.refreshMainActivity(fragment.getAppContext(), fragment.conversation.getRecipients());
                } else {
                    MessageActions.showRecipientPicker(fragment.getActivityContext(), fragment.appSettings, fragment.conversation.getRecipients(), ThemeColors.getAvatarColor(fragment.appSettings, fragment.conversation));
                }
                break;
            case 3:
                MessageActions.showRecipientPicker(fragment.getActivityContext(), fragment.appSettings, fragment.conversation.getRecipients(), ThemeColors.getAvatarColor(fragment.appSettings, fragment.conversation));
                break;
        }
    }

    @Override
    public void onSearchClick() {
        Toast.makeText(fragment.getActivityContext(), R.string.not_implemented_yet, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCloseClick() {

    }
}
