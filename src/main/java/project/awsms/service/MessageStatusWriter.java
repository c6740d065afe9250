package project.awsms.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import project.awsms.NConversationProvider;
import project.awsms.conversation.ConversationLoader;
import project.awsms.sync.messages.MmsSyncer;

/**
 * Writes the send state of an SMS or MMS into the app's messages table, where the thread reads it:
 * message_status 4 (sending), 1 (sent), 8 (failed) and delivery_status 1 (delivered). A message
 * the app does not hold yet is copied from its system row (content://sms/N or content://mms/N, an
 * MMS with its parts) with that status, as the sync copies sent messages.
 */
public class MessageStatusWriter {

    /** Every SMS and MMS still in the system outbox is a message being sent. */
    public static void markOutbox(Context context) {
        for (String box : new String[]{"sms", "mms"}) {
            Cursor outbox = context.getContentResolver().query(Uri.parse("content://" + box + "/outbox"), new String[]{"_id"}, null, null, null);
            while (outbox != null && outbox.moveToNext()) {
                write(context, "content://" + box + "/" + outbox.getLong(0), "message_status", 4);
            }
            if (outbox != null) {
                outbox.close();
            }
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
            // An MMS keeps its text in its parts, its address in its addr rows and its date in
            // seconds, as MmsSyncer reads them; its parts are copied before the row the thread shows.
            boolean mms = messageUri.startsWith("content://mms/");
            long id = sms.getLong(sms.getColumnIndex("_id"));
            if (mms) {
                new MmsSyncer(context).importParts(id);
            }
            ContentValues values = new ContentValues();
            values.put("message_id", id);
            values.put("thread_id", sms.getLong(sms.getColumnIndex("thread_id")));
            values.put("message_status", status);
            values.put("read", 1);
            values.put("text", mms ? "" : sms.getString(sms.getColumnIndex("body")));
            values.put("message_uri", messageUri);
            values.put("type", mms ? 1 : 0);
            values.put("address", mms ? ConversationLoader.getRecipientAddress(context, id) : sms.getString(sms.getColumnIndex("address")));
            values.put("delivery_status", -1);
            values.put("date", sms.getLong(sms.getColumnIndex("date")) * (mms ? 1000 : 1));
            values.put("date_sent", mms ? 0 : sms.getLong(sms.getColumnIndex("date_sent")));
            context.getContentResolver().insert(NConversationProvider.messagesUri, values);
        }
        if (sms != null) {
            sms.close();
        }
    }
}
