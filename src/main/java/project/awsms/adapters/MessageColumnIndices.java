/*
 * Looks up the message columns of a cursor once and stores each position twice. One set of fields
 * is named after the columns, and a second set of shorter aliases is filled from the first after
 * all the lookups are done.
 */
package project.awsms.adapters;

import android.database.Cursor;

class MessageColumnIndices {

    int idColumn;
    int messageIdColumn;
    int readColumn;
    int threadIdColumn;
    int messageUriColumn;
    int typeColumn;
    int addressColumn;
    int messageStatusColumn;
    int textColumn;
    int deliveryStatusColumn;
    int lockColumn;
    int dateColumn;
    int dateSentColumn;

    // The names MessageRecycleAdapter reads these positions under. threadId holds the message_id
    // column, type the message_status, status the delivery_status, mms the type and body the
    // text.
    int read;
    int id;
    int threadId;
    int type;
    int status;
    int date;
    int mms;
    int body;
    int address;

    public MessageColumnIndices(Cursor cursor) {
        // getColumnIndex does not throw when a column is missing; it returns -1. A cursor without
        // "lock", for example, leaves lockColumn at -1.
        idColumn = cursor.getColumnIndex("_id");
        messageIdColumn = cursor.getColumnIndex("message_id");
        threadIdColumn = cursor.getColumnIndex("thread_id");
        messageStatusColumn = cursor.getColumnIndex("message_status");
        readColumn = cursor.getColumnIndex("read");
        textColumn = cursor.getColumnIndex("text");
        messageUriColumn = cursor.getColumnIndex("message_uri");
        typeColumn = cursor.getColumnIndex("type");
        addressColumn = cursor.getColumnIndex("address");
        deliveryStatusColumn = cursor.getColumnIndex("delivery_status");
        lockColumn = cursor.getColumnIndex("lock");
        dateColumn = cursor.getColumnIndex("date");
        dateSentColumn = cursor.getColumnIndex("date_sent");

        // The aliases copy the positions found above, so they must be assigned after the lookups.
        // Any -1 carries over as well: with no "text" column, body is also -1.
        read = readColumn;
        id = idColumn;
        threadId = messageIdColumn;
        type = messageStatusColumn;
        status = deliveryStatusColumn;
        date = dateColumn;
        mms = typeColumn;
        body = textColumn;
        address = addressColumn;
    }
}
