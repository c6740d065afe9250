/*
 * Carries out the choice made in a message's long-press options dialog: details, share text, copy
 * text or delete. It keeps the listener for reaching the fragment, the list position, the cursor
 * captured when the dialog was built and the message id.
 */
package project.awsms.ui.thread;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import project.awsms.ShareIntents;
import project.awsms.conversation.MessageActions;
import project.awsms.service.DeleteMessageIntent;

class MessageOptionsCallback implements MaterialDialog.ListCallback {

    final ConversationMessageListener listener;
    final int position;
    /**
     * Captured when the dialog was built; only the share branch reads from it, and it repositions
     * it first.
     */
    final Cursor data;
    final long messageId;

    MessageOptionsCallback(ConversationMessageListener listener, int position, Cursor data, long messageId) {
        this.listener = listener;
        this.position = position;
        this.data = data;
        this.messageId = messageId;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

        switch (which) {
            case 0:
                MessageActions.showMessageDetails(listener.fragment.getActivityContext(), listener.fragment.appSettings, listener.fragment.conversation.getRecipients(), listener.fragment.messageAdapter.getCursor(), position);
                break;
            case 1:
                // Share moves the cursor to position and reads the text column from that row,
                // while cases 0 and 2 pass position instead.
                data.moveToPosition(position);
                ShareIntents.shareText(listener.fragment.getActivityContext(), data.getString(data.getColumnIndex("text")));
                break;
            case 2:
                MessageActions.copyMessageText(listener.fragment.getActivityContext(), listener.fragment.messageAdapter.getCursor(), position, messageId);
                break;
            case 3:
                Intent intent = new Intent(listener.fragment.getActivityContext(), DeleteMessageIntent.class);
                // The service gets type 0 and only message_id, where PartOptionsCallback sends
                // type 1 plus part_id; the row is not removed from the adapter here.
                intent.putExtra("type", 0);
                intent.putExtra("message_id", messageId);
                listener.fragment.getActivityContext().startService(intent);
                break;
        }
    }
}
