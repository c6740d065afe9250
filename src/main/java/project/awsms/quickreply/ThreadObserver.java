/*
 * Content observer that reloads data whenever a watched cursor changes: the conversation list
 * while it is showing or no thread is chosen, otherwise the open thread's messages. Its callbacks
 * run through a handler on the thread that created it, and it also reports changes the app makes
 * itself.
 */
package project.awsms.quickreply;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;

class ThreadObserver extends ContentObserver {
    final QuickReply quickReply;
    boolean active;
    public ThreadObserver(QuickReply quickReply, boolean update) {
        super(new Handler());
        this.quickReply = quickReply;
        active = update;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Reload the conversation list, or the open thread's messages
        if (quickReply.showingConversations || quickReply.threadId == -1) {
            // Each change starts a new loader on the thread-pool executor, so several reloads can
            // run in parallel.
            new ConversationLoader(quickReply, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new ConversationLoader(quickReply, quickReply.threadId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
