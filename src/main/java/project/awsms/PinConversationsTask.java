/*
 * Sets or clears the pinned flag on a list of conversations off the main thread. The constructor
 * captures the context, the target state and the ids. The background step ignores its parameters
 * and sends one update per id to the conversations provider, storing 1 for pinned and 0 otherwise.
 */
package project.awsms;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public class PinConversationsTask extends AsyncTask {
    private Context context;
    private boolean pinned;
    private ArrayList<Long> conversationIds;

    @Override
    protected Object doInBackground(Object[] params) {
        return pinConversations();
    }

    public PinConversationsTask(Context context, boolean pinned, ArrayList<Long> conversationIds) {
        this.context = context;
        this.pinned = pinned;
        this.conversationIds = conversationIds;
    }

    protected Void pinConversations(Integer... params) {
        // A null id list makes the task do nothing, and an empty list runs no updates.
        if (this.conversationIds != null) {
            int conversationPinned;
            if (this.pinned) {
                conversationPinned = 1;
            } else {
                conversationPinned = 0;
            }
            ContentValues values = new ContentValues();
            values.put("pinned", Integer.valueOf(conversationPinned));
            for (int i = 0; i < this.conversationIds.size(); i = i + 1) {
                // Each id gets its own update with the id placed in the selection string, so three
                // ids mean three provider calls.
                this.context.getContentResolver().update(NConversationProvider.conversationsUri, values, "_id = " + Long.toString(this.conversationIds.get(i).longValue()), null);
            }
        }
        return null;
    }
}
