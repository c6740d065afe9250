package project.awsms.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import project.awsms.NConversationProvider;

/**
 * Writes the send state of an SMS into the app's messages table, where the thread reads it:
 * message_status 4 (sending), 1 (sent), 8 (failed) and delivery_status 1 (delivered). A message
 * the app does not hold yet is copied from its system row (content://sms/N) with that status, as
 * the sync copies sent messages.
 */
public class MessageStatusWriter {

    /** Every SMS still in the system outbox is a message being sent. */
    public static void markOutbox(Context context) {
        Cursor outbox = context.getContentResolver().query(Uri.parse("content://sms/outbox"), new String[]{"_id"}, null, null, null);
        while (outbox != null && outbox.moveToNext()) {
            write(context, "content://sms/" + outbox.getLong(0), "message_status", 4);
        }
        if (outbox != null) {
            outbox.close();
        }
    }

    static void write(Context context, String messageUri, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        int updated = context.getContentResolver().update(NConversationProvider.messagesUri, values, "message_uri=?", new String[]{messageUri});
        if (updated == 0 && column.equals("message_status")) {
            copy(context, messageUri, value);
        }
    }

    private static void copy(Context context, String messageUri, int status) {
        Cursor sms = context.getContentResolver().query(Uri.parse(messageUri), null, null, null, null);
        if (sms != null && sms.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("message_id", sms.getLong(sms.getColumnIndex("_id")));
            values.put("thread_id", sms.getLong(sms.getColumnIndex("thread_id")));
            values.put("message_status", status);
            values.put("read", 1);
            values.put("text", sms.getString(sms.getColumnIndex("body")));
            values.put("message_uri", messageUri);
            values.put("type", 0);
            values.put("address", sms.getString(sms.getColumnIndex("address")));
            values.put("delivery_status", -1);
            values.put("date", sms.getLong(sms.getColumnIndex("date")));
            values.put("date_sent", sms.getLong(sms.getColumnIndex("date_sent")));
            context.getContentResolver().insert(NConversationProvider.messagesUri, values);
        }
        if (sms != null) {
            sms.close();
        }
    }
}
