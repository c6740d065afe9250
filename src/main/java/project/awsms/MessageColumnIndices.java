/*
 * Resolves once, from a cursor over message rows, the position of each column a row binder reads,
 * so rows can be read by index rather than by name. Each field holds getColumnIndex's result,
 * which is -1 for a column the cursor lacks.
 */
package project.awsms;

import android.database.Cursor;

class MessageColumnIndices {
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
    // The type column under the name the quick reply list reads it by: 0 for an SMS row.
    int mmsIndex;

    public MessageColumnIndices(Cursor cursor) {
        this.idIndex = cursor.getColumnIndex("_id");
        this.messageIdIndex = cursor.getColumnIndex("message_id");
        this.threadIdIndex = cursor.getColumnIndex("thread_id");
        this.messageStatusIndex = cursor.getColumnIndex("message_status");
        this.readIndex = cursor.getColumnIndex("read");
        this.textIndex = cursor.getColumnIndex("text");
        this.messageUriIndex = cursor.getColumnIndex("message_uri");
        this.typeIndex = cursor.getColumnIndex("type");
        this.addressIndex = cursor.getColumnIndex("address");
        this.deliveryStatusIndex = cursor.getColumnIndex("delivery_status");
        this.lockIndex = cursor.getColumnIndex("lock");
        this.dateIndex = cursor.getColumnIndex("date");
        this.dateSentIndex = cursor.getColumnIndex("date_sent");
        // Reuses the type column's position instead of looking up a column of its own, so both
        // fields are -1 together when type is missing.
        this.mmsIndex = typeIndex;
    }
}
