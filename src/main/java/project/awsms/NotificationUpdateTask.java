package project.awsms;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Turns notifications on or off for each listed conversation, off the main thread, by writing
 * notifications_select 1 or 0 to its conversation_settings row. Execute parameters are ignored.
 */
public class NotificationUpdateTask extends AsyncTask<Integer, Void, Void> {
    private Context context;
    private boolean enabled;
    private ArrayList<Long> threadIds;

    public NotificationUpdateTask(Context context, boolean enabled, ArrayList<Long> threadIds) {
        this.context = context;
        this.enabled = enabled;
        this.threadIds = threadIds;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        if (threadIds != null) {
            ContentValues values = new ContentValues();
            values.put("notifications_select", enabled ? 1 : 0);
            for (int i = 0; i < threadIds.size(); i++) {
                context.getContentResolver().update(NConversationProvider.conversationSettingsUri, values,
                        "thread_id = ?", new String[]{Long.toString(threadIds.get(i))});
            }
        }
        return null;
    }
}
