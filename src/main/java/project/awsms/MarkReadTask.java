package project.awsms;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Execute parameters are ignored; the work is driven by the constructor arguments.
 */
public class MarkReadTask extends AsyncTask<Integer, Void, Void> {

    private Context context;
    private ArrayList<Long> threadIds;
    private boolean allConversations;

    public MarkReadTask(Context context, boolean allConversations, ArrayList<Long> threadIds) {
        this.context = context;
        this.allConversations = allConversations;
        this.threadIds = threadIds;
    }

    public MarkReadTask(Context context, boolean allConversations, long threadId) {
        this.context = context;
        this.allConversations = allConversations;
        this.threadIds = new ArrayList<>();
        this.threadIds.add(threadId);
    }

    @Override
    protected Void doInBackground(Integer... params) {

        // With null threadIds no thread is touched, but the unread badge is still recounted and
        // updated.
        if (threadIds != null) {
            // allConversations marks every unread message of each thread; otherwise only the
            // newest message of each thread is changed.
            if (allConversations) {
                markAllThreadsRead();
            } else {
                markLatestMessageRead();
            }
        }

        // update the unread badge
        int unreadCount = UnreadBadgeTask.countUnread(context);
        UnreadBadgeTask.updateBadge(context, unreadCount);

        return null;
    }

    // marks the latest message of each given thread as unread
    public void markLatestMessageRead() {
        ContentValues values = new ContentValues();
        values.put("read", true);
        String[] selectionArgs = new String[] {"0"};
        for (int i = 0; i < threadIds.size(); i++) {
            ContentValues valuest1 = new ContentValues();
            valuest1.put("read", 0);

            // Sorted newest first and limited to one row, so at most one message per thread is
            // written; threads with no messages are skipped.
            Cursor read = context.getContentResolver().query(NConversationProvider.messagesUri, null,
                    "thread_id = ?", new String[] {Long.toString(threadIds.get(i))}, "date desc limit 1");

            if(read.moveToFirst()) {
                long read2 = read.getLong(read.getColumnIndex("message_id"));
                read.close();
                context.getContentResolver().update(NConversationProvider.messagesUri, valuest1,
                        "message_id=" + Long.toString(read2) + " and thread_id = " + Long.toString(threadIds.get(i)), null);
            }
        }
    }

    // marks every given thread as read and clears its notifications
    public void markAllThreadsRead() {
        ContentValues values = new ContentValues();
        values.put("read", true);
        String[] selectionArgs = new String[] {"0"};
        for (int i = 0; i < threadIds.size(); i++) {
            context.getContentResolver().update(Uri.parse("content://mms-sms/conversations/" + threadIds.get(i)), values,
                    "read = ?", selectionArgs);

            ContentValues valuest = new ContentValues();
            valuest.put("read", 1);
            context.getContentResolver().update(NConversationProvider.messagesUri, valuest,
                    "read=0 AND thread_id =" + Long.toString(threadIds.get(i)), null);
            if ("notification" != null) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The int cast keeps only the low 32 bits of the thread id; id -1 is also
                // cancelled on every pass.
                notificationManager.cancel((int) (long) threadIds.get(i));
                notificationManager.cancel(-1);
            }
        }
    }
}
