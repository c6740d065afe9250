/*
 * Runs off the main thread after the system SMS store changes. It reads the single newest SMS and,
 * when that message is a sent one, copies it into the app's own provider. It uses the observer's
 * context and its hasThread, ensureThread and hasMessage helpers, so a conversation row exists
 * before the message row is added.
 */
package project.awsms.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import project.awsms.NConversationProvider;

class LatestSmsTask implements Runnable {

    final SmsThreadObserver observer;

    /**
     * Static, so every task instance shares it; the check-then-insert for thread and message runs
     * for one task at a time, which keeps two overlapping change events from inserting the same
     * rows twice.
     */
    private static final Object LOCK = new Object();

    LatestSmsTask(SmsThreadObserver smsThreadObserver){
        observer = smsThreadObserver;
    }

    @Override
    public void run() {
        Cursor smsCursor;
        // The sort string carries "limit 1", so the query returns only the newest row by date.
        smsCursor = observer.context.getContentResolver().query(Uri.parse("content://sms"), null,
                null, null, "date desc limit 1");
        // only the newest message is handled, and only when it is a sent one (type 2)
        if (smsCursor != null && smsCursor.moveToFirst() &&
                smsCursor.getInt(smsCursor.getColumnIndex("type")) == 2) {
            long date = smsCursor.getLong(smsCursor.getColumnIndex("date"));
            long id = smsCursor.getLong(smsCursor.getColumnIndexOrThrow("_id"));
            long threadId = smsCursor.getLong(smsCursor.getColumnIndexOrThrow("thread_id"));
            String uri = "content://sms/" + id;
            String text = smsCursor.getString(smsCursor.getColumnIndexOrThrow("body"));
            String address = smsCursor.getString(smsCursor.getColumnIndexOrThrow("address"));
            long dateSent = smsCursor.getLong(smsCursor.getColumnIndex("date_sent"));
            synchronized (LOCK) {
            if(!observer.hasThread(threadId)){
                Log.d("Thread Does not Exists", Long.toString(threadId));
                observer.ensureThread(threadId);
            } else {
                Log.d("Thread Exists", Long.toString(threadId));
            }

            if (!observer.hasMessage(id)) {
                Log.d("Message Does not Exists", Long.toString(id));
                // Stored as type 0, the same type hasMessage filters on, so a later change event
                // for this message finds it and skips the insert.
                ContentValues values = new ContentValues();
                values.put("message_id", id);
                values.put("thread_id", threadId);
                values.put("message_status", 1);
                values.put("read", 1);
                values.put("text", text);
                values.put("message_uri", uri);
                values.put("type", 0);
                values.put("address", address);
                values.put("delivery_status", -1);
                values.put("date", date);
                values.put("date_sent", dateSent);
                observer.context.getContentResolver().insert(project.awsms.NConversationProvider.messagesUri, values);
            }
            else {
                Log.d("Message Exists", Long.toString(id));
            }
            }
        }
        // Closed whether or not a row matched or was copied.
        if(smsCursor != null){
            smsCursor.close();
        }
    }

}
