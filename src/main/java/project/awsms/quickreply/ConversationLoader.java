/*
 * Queries on a background thread either the conversation view or the newest 100 messages of one
 * thread, newest first, then hands the cursor on the main thread to the matching adapter of the
 * quick reply service. The old cursor's observer is unregistered before the adapter gets the new
 * cursor, and one is registered on the new cursor afterwards.
 */
package project.awsms.quickreply;

import android.database.Cursor;
import android.os.AsyncTask;

import project.awsms.NConversationProvider;

class ConversationLoader extends AsyncTask<Void, Integer, Cursor> {
    final QuickReply quickReply;
    private long threadId;

    public ConversationLoader(QuickReply quickReply, long thread) {
        this.quickReply = quickReply;
        threadId = thread;
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        return queryConversations(params);
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
        // onPostExecute runs on the main thread, so adapter and observer changes happen there.
        applyCursor(cursor);
    }

    // A thread id of -1 loads the conversation list, otherwise the current thread's messages
    protected Cursor queryConversations(Void... params) {
        if (threadId == -1) {
            return quickReply.getContentResolver().query(NConversationProvider.conversationViewUri, null, null, null, "date DESC");
        } else {
            // The limit is appended to the sort order, so for thread 42 the selection is
            // thread_id='42' and at most the 100 newest rows come back.
            return quickReply.getContentResolver().query(NConversationProvider.messagesUri, null, "thread_id='" + threadId + "'", null, "date DESC limit 100");
        }
    }

    protected void applyCursor(Cursor cursor) {
        if (quickReply != null) {
            if (threadId == -1) {
                quickReply.unregisterConversationObserver();
                quickReply.conversationAdapter.setCursor(cursor);
                // A null cursor is still handed to the conversation adapter, but no observer is
                // registered on it.
                if (cursor != null) {
                    quickReply.registerConversationObserver(cursor);
                }
            } else {
                quickReply.unregisterMessageObserver();
                quickReply.messageAdapter.swapCursor(cursor);
                quickReply.registerMessageObserver(cursor);
            }
        }
    }
}
