package project.awsms.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import project.awsms.NConversationProvider;

public class DeleteMessageIntent extends IntentService {
    private long messageId;
    private long partId;
    private int type;

    public DeleteMessageIntent() {
        super("IntentServiceDeleteMessage");

        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //We want to get the message id and part id that were passed in.
        type = intent.getIntExtra("type", -1);
        messageId = intent.getLongExtra("message_id", -1);
        partId = intent.getLongExtra("part_id", -1);

        switch (type) {
            case 0:
                deleteMessage();
                break;
            case 1:
                deletePart();
                break;
            default:
                break;
        }
    }

    private void deleteMessage() {
        //Get the message and delete the sucker

        Cursor query = getContentResolver().query(NConversationProvider.messagesUri, new String[]{
                "_id",
                "message_id",
                "type",
                "message_uri"},
                "message_id" + "=" + "'" + messageId + "'"
                        + " AND " + "type" + "=" + "'" + 0 + "'", null, null);

        if (query != null && query.moveToFirst()) {
            //We found the thing, lets just remove it.
            getContentResolver().delete(NConversationProvider.messagesUri,
                    "message_id" + "=" + "'" + messageId + "'"
                            + " AND " + "type" + "=" + "'" + 0 + "'", null);
            //Now we have to delete the message from the messages provider.
            getContentResolver().delete(Uri.parse(query.getString(query.getColumnIndex("message_uri"))), null, null);
            query.close();
        } else if (query != null) {
            query.close();
        }
    }

    private void deletePart() {
        //Get the part and delete the sucker.

        Cursor query = getContentResolver().query(NConversationProvider.mmsPartsUri, null,
                "message_id" + "=" + "'" + messageId + "'"
                        + " AND " + "content_type" + "!=" + "'application/smil'", null, null);

        //We have to check if it's a single mms, we have to actually delete the message at that point.
        //Or if it is a multiple message mms with a single part
        if (query != null && query.getCount() == 1) {
            //We found the part, lets remove it.
            Cursor tempQuery = getContentResolver().query(NConversationProvider.messagesUri, null,
                    "message_id" + "=" + "'" + messageId + "'"
                            + " AND " + "type" + "=" + "'" + 1 + "'", null, null);
            tempQuery.moveToFirst();

            //Delete the message from the message provider.
            getContentResolver().delete(Uri.parse(tempQuery.getString(tempQuery.getColumnIndex("message_uri"))), null, null);

            getContentResolver().delete(NConversationProvider.messagesUri,
                    "message_id" + "=" + "'" + Long.toString(messageId) + "'"
                            + " AND " + "type" + "=" + "'" + 1 + "'", null);

            //Now we have to delete the part from the parts provider
            getContentResolver().delete(NConversationProvider.mmsPartsUri,
                    "message_id" + "=" + "'" + Long.toString(messageId) + "'", null);

            tempQuery.close();

            query.close();
        } else if (query != null && query.moveToFirst()) {
            //Get the message using the message id.
            Cursor tempQuery = getContentResolver().query(NConversationProvider.messagesUri, null,
                    "message_id" + "=" + "'" + messageId + "'"
                            + " AND " + "type" + "=" + "'" + 1 + "'", null, null);
            tempQuery.moveToFirst();

            //Now delete the part from the parts provider.
            getContentResolver().delete(NConversationProvider.mmsPartsUri,
                    "_id" + "=" + "'" + Long.toString(partId) + "'", null);
            getContentResolver().delete(Uri.parse("content://mms/part"),
                    "_id" + "=" + "'" + Long.toString(partId) + "'", null);

            tempQuery.close();
            query.close();
        } else if (query != null) {
            query.close();
        }
    }
}
