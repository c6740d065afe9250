/*
 * A Runnable that writes one draft string into the row of the app's conversations table whose _id
 * matches threadId. saveDraftIfChanged runs it on a new Thread, so the provider update stays off
 * the caller's thread.
 */
package project.awsms.conversation;

import android.content.ContentValues;
import android.content.Context;

import project.awsms.NConversationProvider;

final class DraftSaveTask implements Runnable {

    final long threadId;
    final String draft;
    final Context context;

    DraftSaveTask(long threadId, String draft, Context context) {
        this.threadId = threadId;
        this.draft = draft;
        this.context = context;
    }

    @Override
    public void run() {
        // If no row has this id, the update changes nothing and no error is raised.
        String where = "_id='" + Long.toString(threadId) + "'";
        ContentValues values = new ContentValues();
        values.put("draft", draft);
        context.getContentResolver().update(NConversationProvider.conversationsUri, values, where, null);
    }
}
