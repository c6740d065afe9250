/*
 * Carries out the choice made in a message part's options dialog. Type 0 parts are treated as
 * text, shared and copied via getText(); other types are shared as attachments and saved by
 * SaveAttachmentTask. Delete starts DeleteMessageIntent for the part and also drops it from the
 * adapter's in-memory thread straight away.
 */
package project.awsms.ui.thread;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import project.awsms.MessagePart;
import project.awsms.R;
import project.awsms.SaveAttachmentTask;
import project.awsms.ShareIntents;
import project.awsms.conversation.MessageActions;
import project.awsms.service.DeleteMessageIntent;

class PartOptionsCallback implements MaterialDialog.ListCallback {

    final ConversationMessageListener listener;
    final int position;
    final MessagePart part;
    final long messageId;
    final long partId;

    PartOptionsCallback(ConversationMessageListener listener, int position, MessagePart part, long messageId, long partId) {
        this.listener = listener;
        this.position = position;
        this.part = part;
        this.messageId = messageId;
        this.partId = partId;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

        switch (which) {
            case 0:
                MessageActions.showMessageDetails(listener.fragment.getActivityContext(), listener.fragment.appSettings, listener.fragment.conversation.getRecipients(), listener.fragment.messageAdapter.getCursor(), position);
                break;
            case 1:

                if (part.getType() == 0) {
                    ShareIntents.shareText(listener.fragment.getActivityContext(), part.getText());
                } else {
                    ShareIntents.shareAttachment(listener.fragment.getActivityContext(), part);
                }

                break;
            case 2:

                if (part.getType() == 0) {
                    ClipboardManager clipboard = (ClipboardManager) listener.fragment.getActivityContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", part.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(listener.fragment.getActivityContext(), listener.fragment.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
                } else {
                    // The save gets the application context rather than the activity one and runs
                    // on AsyncTask's shared thread pool.
                    new SaveAttachmentTask(listener.fragment.getAppContext(), part).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                break;
            case 3:
                Intent intent = new Intent(listener.fragment.getActivityContext(), DeleteMessageIntent.class);
                intent.putExtra("type", 1);
                intent.putExtra("message_id", messageId);
                intent.putExtra("part_id", partId);
                listener.fragment.getActivityContext().startService(intent);

                // After starting the service, the part is also removed from the list held by the
                // adapter's thread entry for messageId; i tracks the index alongside the for-each.
                List<MessagePart> parts = listener.fragment.messageAdapter.findThread(messageId).getMessages();
                int i = 0;
                // The loop variable shadows the part field, so inside the loop part means the
                // current list element.
                for (MessagePart part : parts) {
                    if (part.getPartId() == partId) {
                        // With more than one part, the removal is followed by RemovePartRunnable
                        // on the main looper, which removes the adapter item at position; with a
                        // single part only the list entry goes. Example: parts with ids 5 and 9
                        // and partId 9 give i 1 and size 2, so index 1 is removed and the runnable
                        // posted.
                        if (parts.size() > 1) {
                            parts.remove(i);
                            new Handler(Looper.getMainLooper()).post(new RemovePartRunnable(this));
                        } else {
                            parts.remove(i);
                        }
                        // Breaking right after remove stops the for-each before its iterator steps
                        // over the changed list; a partId not in the list leaves it untouched.
                        break;
                    }

                    i++;
                }
                break;

        }
    }
}
