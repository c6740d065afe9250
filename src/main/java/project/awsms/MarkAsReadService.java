package project.awsms;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import project.awsms.conversation.MessageUtils;

public class MarkAsReadService extends IntentService {

    public MarkAsReadService() {
        super("Read Intent Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // -1 is both the default for a missing extra and the marker for "all threads".
        long threadId = intent.getLongExtra("thread_id", -1);

        if (threadId == -1) {
            //all threads
            String[] selectionArgs = new String[]{"0"};
            ContentValues values = new ContentValues();
            values.put("read", true);

            Uri threadIdUri = NConversationProvider.conversationViewUri;

            ContentValues cv = new ContentValues();

            // Thread ids are collected into a list first so the cursor is closed before any
            // updates run.
            Cursor cursor = getApplicationContext().getContentResolver().query(threadIdUri, new String[]{"_id"}, "unread_count > 0", null, null); //gets all unread threads
            ArrayList<Long> dataList = new ArrayList<Long>();
            while (cursor.moveToNext()) {
                dataList.add(cursor.getLong(cursor.getColumnIndex("_id")));
            }
            cursor.close();

            for (int j = 0; j < dataList.size(); j++) {
                // Each conversation update changes only rows whose read column is 0, through the
                // selection "read = ?" with argument "0".
                getApplicationContext().getContentResolver().update(Uri.parse("content://mms-sms/conversations/" + dataList.get(j)), values, "read = ?", selectionArgs);

            }
            ContentValues values1 = new ContentValues();
            values1.put("read", 1);
            Uri uri1 = NConversationProvider.messagesUri;
            // A single update then marks every unread row in the messages table, across all
            // threads.
            getApplicationContext().getContentResolver().update(uri1, values1, "read=0", null);

            String notification = "notification";
            if (notification != null && dataList.size() > 0) {
                NotificationManager mNotificationManger = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels the notification whose id equals the first unread thread's id, then the
                // one with id -1.
                mNotificationManger.cancel(Integer.parseInt(dataList.get(0).toString()));
                mNotificationManger.cancel(-1);
            }

            // Every message was just marked read, so the badge is set straight to 0 without a
            // recount.
            UnreadBadgeTask.updateBadge(MarkAsReadService.this, 0);

            stopSelf();
        } else {
            // Only this supplied id is cancelled; a missing extra gives -1.
            int notificationId = intent.getIntExtra("notification_id", -1);

            String[] selectionArgs = new String[]{"0"};
            ContentValues values = new ContentValues();
            values.put("read", true);


            getApplicationContext().getContentResolver().update(Uri.parse("content://mms-sms/conversations/" + threadId), values, "read = ?", selectionArgs);
            ContentValues values1 = new ContentValues();
            values1.put("read", 1);

            // The thread id is appended into the selection string, so only unread messages of this
            // thread change.
            getApplicationContext().getContentResolver().update(NConversationProvider.messagesUri, values1, "read=0 and thread_id=" + Long.toString(threadId), null);

            NotificationManager mNotificationManger = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManger.cancel(notificationId);

            // Other threads may still be unread, so the badge is recomputed from the current
            // unread count.
            UnreadBadgeTask.updateBadge(MarkAsReadService.this, MessageUtils.getUnreadCount(MarkAsReadService.this));

            stopSelf();
        }
    }

}
