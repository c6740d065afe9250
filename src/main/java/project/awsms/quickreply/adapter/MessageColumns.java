/*
 * Caches the column positions of a message cursor, looked up by name once in the constructor, so
 * rows can be read by index.
 */
package project.awsms.quickreply.adapter;

import android.database.Cursor;

class MessageColumns {
    /**
     * getColumnIndex returns -1 for any column the cursor's projection leaves out, so each field
     * may be -1. The indexes are valid only for cursors with this same column set.
     */
    public MessageColumns(Cursor cursor) {
        idIndex = cursor.getColumnIndex("_id");
        messageIdIndex = cursor.getColumnIndex("message_id");
        threadIdIndex = cursor.getColumnIndex("thread_id");
        messageStatusIndex = cursor.getColumnIndex("message_status");
        readIndex = cursor.getColumnIndex("read");
        textIndex = cursor.getColumnIndex("text");
        messageUriIndex = cursor.getColumnIndex("message_uri");
        typeIndex = cursor.getColumnIndex("type");
        addressIndex = cursor.getColumnIndex("address");
        deliveryStatusIndex = cursor.getColumnIndex("delivery_status");
        lockIndex = cursor.getColumnIndex("lock");
        dateIndex = cursor.getColumnIndex("date");
        dateSentIndex = cursor.getColumnIndex("date_sent");
    }

    int idIndex;
    int messageIdIndex;
    int threadIdIndex;
    int messageStatusIndex;
    int readIndex;
    int textIndex;
    int messageUriIndex;
    int typeIndex;
    int addressIndex;
    int deliveryStatusIndex;
    int lockIndex;
    int dateIndex;
    int dateSentIndex;
}
