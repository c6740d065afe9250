/*
 * Loads a conversation by message id off the main thread and hands the resulting ThreadRecipients
 * to a ThreadSelectListener on the main thread.
 */
package project.awsms.conversation;

import android.content.Context;
import android.os.AsyncTask;

import project.awsms.ui.thread.ThreadRecipients;

public class MessageLoadTask extends AsyncTask<Void, Void, ThreadRecipients> {

    private Context context;
    private ThreadSelectListener listener;

    private long messageId;

    public MessageLoadTask(Context context, ThreadSelectListener listener, long messageId) {
        this.context = context;
        this.listener = listener;

        this.messageId = messageId;
    }

    @Override
    protected ThreadRecipients doInBackground(Void... voids) {
        return loadMessage();
    }

    /**
     * Runs on the background thread; it is protected so a subclass can change how the conversation
     * is loaded.
     */
    protected ThreadRecipients loadMessage() {
        return ConversationLoader.loadConversation(context, messageId);
    }

    @Override
    protected void onPostExecute(ThreadRecipients conversation) {
        deliverResult(conversation);
    }

    protected void deliverResult(ThreadRecipients conversation) {
        // Both fields are private and set only in the constructor, so the result is dropped only
        // when null was passed in.
        if(listener != null && context != null) {
            listener.onSelected(conversation);
        }
    }
}
