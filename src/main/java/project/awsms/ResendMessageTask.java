/*
 * Resends a stored message, given its id, off the main thread. processMessage reads the message
 * row from the conversation provider and acts only when its message_status is 8. In that case it
 * loads the thread's recipients, then gathers the text, and for type 1 also the image attachments.
 * It starts a SendMessageRunnable with that text and then deletes the local rows and the message's
 * system URI. The runnable reads recipients, attachments, threadId and settings straight from this
 * task, so they must be filled before sendMessage starts its thread. Because that thread runs on
 * its own, the deletions here can happen before or during the send.
 */
package project.awsms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import project.awsms.settings2.MmsSettings;

public class ResendMessageTask extends AsyncTask {
    Context context;
    /**
     * The MMS configuration that SendMessageRunnable copies into the library's Settings.
     */
    MmsSettings settings;
    /**
     * Taken from the message row; SendMessageRunnable sends with thread 0 when it is -1.
     */
    long threadId;
    ArrayList<RecipientInfo> recipients;
    /**
     * Stays null until the first image part is added, and the runnable then adds no media.
     */
    ArrayList<MessageAttachment> attachments;

    public ResendMessageTask(Context context) {
        this.context = context;
        this.settings = new MmsSettings(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The first param is the message id, a Long; any others are ignored.
        return processMessage((Long) params[0]);
    }

    protected Void processMessage(Long... messageId) {
        // The reads below take the first matching row, so the id is expected to match a stored
        // message.
        Cursor messageCur = context.getContentResolver().query(NConversationProvider.messagesUri, null, "message_id=" + "'" + messageId[0] + "'", null, null);
        messageCur.moveToFirst();

        Log.d("Message ID", Long.toString(messageId[0]));
        Log.d("Message Status ", messageCur.getString(messageCur.getColumnIndex("message_status")));

        // Only messages whose status equals 8 are resent; any other row is left as it is, and the
        // task still returns null.
        if (messageCur.getInt(messageCur.getColumnIndex("message_status")) == 8) {
            threadId = messageCur.getLong(messageCur.getColumnIndex("thread_id"));
            loadRecipients();
            // Type 1 messages take their text and images from the mms_parts rows; other types send
            // the row's text column.
            if (messageCur.getInt(messageCur.getColumnIndex("type")) == 1) {
                // The argument is evaluated first, so images are copied into memory as attachments
                // before the thread starts and before their parts rows are deleted.
                sendMessage(loadTextParts(messageCur.getLong(messageCur.getColumnIndex("message_id"))));
                // Removes the parts rows, then the local message row limited to type 1, then the
                // system provider entry whose URI is stored in message_uri.
                context.getContentResolver().delete(NConversationProvider.mmsPartsUri, "message_id=" + "'" + messageCur.getLong(messageCur.getColumnIndex("message_id")) + "'", null);
                context.getContentResolver().delete(NConversationProvider.messagesUri, "message_id=" + "'" + messageCur.getLong(messageCur.getColumnIndex("message_id")) + "'" + " AND " + "type" + "='1'", null);
                context.getContentResolver().delete(Uri.parse(messageCur.getString(messageCur.getColumnIndex("message_uri"))), null, null);

            } else {
                sendMessage(messageCur.getString(messageCur.getColumnIndex("text")));
                // The local row is deleted only where type is 0, then the system entry from
                // message_uri.
                context.getContentResolver().delete(NConversationProvider.messagesUri, "message_id=" + "'" + messageCur.getLong(messageCur.getColumnIndex("message_id")) + "'" + " AND " + "type" + "='0'", null);
                context.getContentResolver().delete(Uri.parse(messageCur.getString(messageCur.getColumnIndex("message_uri"))), null, null);
            }
        }
        messageCur.close();
        return null;
    }

    private String loadTextParts(long messageId) {
        String messageText = "";
        Cursor partsCursor = context.getContentResolver().query(Uri.parse("content://project.awsms.Conversations/mms_parts"), null,
                "message_id" + " = ?", new String[]{Long.toString(messageId)}, null);
        if (partsCursor != null) {
            while (partsCursor.moveToNext()) {
                String contentType = partsCursor.getString(partsCursor.getColumnIndexOrThrow("content_type"));
                if (contentType != null) {
                    // A GIF is decoded and re-encoded like any other image, so it is sent as a
                    // still JPEG.
                    if (contentType.matches("image/gif")) {
                        addImagePart(Uri.parse(partsCursor.getString(partsCursor.getColumnIndex("uri"))));
                    } else if (contentType.matches("image/.*")) {
                        addImagePart(Uri.parse(partsCursor.getString(partsCursor.getColumnIndex("uri"))));
                    } else if (contentType.matches("text/.*")) {
                        // If several text parts exist, the last one read wins.
                        messageText = partsCursor.getString(partsCursor.getColumnIndex("mms_text"));
                    } else if (contentType.matches("video/.*")) {
                        // video parts are not resent
                    } else if (contentType.matches("audio/.*")) {
                        // audio parts are not resent
                    }
                }
            }
            partsCursor.close();
        }
        return messageText;
    }

    public void sendMessage(String message) {
        // Each call starts a new thread; the runnable reads this task's fields when it runs.
        new Thread(new SendMessageRunnable(this, message)).start();
    }

    private void loadRecipients() {
        // A new list each time, so earlier recipients are replaced, not added to.
        recipients = new ArrayList<>();
        Cursor cursor;
        cursor = context.getContentResolver().query(NConversationProvider.recipientsUri, null,
                "thread_id" + "=" + Long.toString(threadId), null, null);
        while (cursor.moveToNext()) {
            RecipientInfo recipient = new RecipientInfo();
            recipient.setContactId(cursor.getLong(cursor.getColumnIndex("contact_id")));
            recipient.setName(cursor.getString(cursor.getColumnIndex("name")));
            // setPhoneNumber strips everything but digits and '+' before the number is sent.
            recipient.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
            recipient.setInitials(cursor.getString(cursor.getColumnIndex("avatar_initials")));
            recipient.setAvatarColor(cursor.getInt(cursor.getColumnIndex("avatar_color")));
            recipient.setPhotoSelect(cursor.getInt(cursor.getColumnIndex("photo_select")));
            recipient.setPhotoUri(cursor.getString(cursor.getColumnIndex("photo_uri")));
            recipients.add(recipient);
        }
        cursor.close();
    }

    private void addImagePart(Uri photoUri) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(photoUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Every image is re-encoded as JPEG at quality 70, whatever its original format, and
            // is labelled image/jpeg.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            addAttachment(stream.toByteArray(), "image/jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void addAttachment(byte[] data, String contentType) {
        // The list is made on first use, which keeps attachments null for messages without images.
        if (attachments == null) attachments = new ArrayList<>();
        attachments.add(new MessageAttachment(data, contentType));
    }

}
