package project.awsms.sync.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Telephony;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import project.awsms.NConversationProvider;
import project.awsms.conversation.ConversationLoader;

public class MmsSyncer {


    private Context context;
    private List<Long> mmsIds;
    /**
     * The message_id values of the app's type-1 rows. After removeCommonIds, only the ids gone
     * from the platform store remain, and these are deleted.
     */
    private List<Long> storedIds;

    public MmsSyncer(Context context) {
        this.context = context;
    }

    /**
     * The order is required. For example, platform ids {1,2,3} and stored ids {2,3,4} leave mmsIds
     * {1} and storedIds {4} after removeCommonIds, so row 4 and its parts are deleted and message
     * 1 is imported.
     */
    public void sync() {
        loadMmsIds();
        loadStoredIds();
        removeCommonIds();
        deleteStoredIds();
        importMessages();
    }

    private void loadMmsIds() {
        mmsIds = new ArrayList<Long>();
        // Only _id is projected. A null cursor leaves the list empty, so nothing is imported.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://mms"), new String[]
                {Telephony.Mms._ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mmsIds.add(cursor.getLong(cursor.getColumnIndex(Telephony.Mms._ID)));
            }
            cursor.close();
        }
    }

    private void loadStoredIds() {
        storedIds = new ArrayList<Long>();
        // type 1 selects MMS rows, so the type-0 SMS rows written by SmsSyncer are not listed
        // here.
        Cursor cursor = context.getContentResolver().query(NConversationProvider.messagesUri,
                new String[]{"message_id"}, "type=?", new String[]{"1"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                storedIds.add(cursor.getLong(cursor.getColumnIndex("message_id")));
            }
            cursor.close();
        }
    }

    private void deleteStoredIds() {
        for (int i = 0; i < storedIds.size(); i++) {
            // Deletes both the message row and every part row keyed by that message_id, so no
            // orphaned parts stay behind.
            context.getContentResolver().delete(NConversationProvider.messagesUri, "message_id='" + storedIds.get(i) +
                    "' AND type='1'", null);
            context.getContentResolver().delete(NConversationProvider.mmsPartsUri,
                    "message_id='" + storedIds.get(i) + "'", null);
        }
    }

    /**
     * Fetches each remaining id with a separate full-column query. An id that vanished after
     * listing yields an empty cursor, and nothing is imported for it.
     */
    public void importMessages() {
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (int i = 0; i < mmsIds.size(); i++) {
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://mms"), null,
                    Telephony.Mms._ID + "='" + mmsIds.get(i) + "'", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A message is imported only when the cursor has no transport_type column. When
                // that column is present, the row is skipped.
                if (cursor.getColumnIndex("transport_type") < 0) {
                    String contentType = cursor.getString(cursor.getColumnIndex(Telephony.Mms.CONTENT_TYPE));
                    long threadId = cursor.getLong(cursor.getColumnIndex(Telephony.Mms.THREAD_ID));
                    long messageId = cursor.getLong(cursor.getColumnIndex(Telephony.Mms._ID));
                    int messageRead = cursor.getInt(cursor.getColumnIndex(Telephony.Mms.READ));

                    // A null content type skips the message entirely, with neither a message row
                    // nor its parts.
                    if (contentType != null) {
                        // The inbox box maps to status 10 and every other box to 1, the same
                        // mapping SmsSyncer uses.
                        int messageBox = cursor.getInt(cursor.getColumnIndex(Telephony.Mms.MESSAGE_BOX))
                                == Telephony.Mms.MESSAGE_BOX_INBOX ? 10 : 1;

                        // The MMS date is scaled by 1000 to give milliseconds. For example,
                        // 1500000000 becomes 1500000000000, the unit in which SMS rows store their
                        // date.
                        long messageDate = cursor.getLong(cursor.getColumnIndex(Telephony.Mms.DATE)) * 1000;
                        String address = ConversationLoader.getRecipientAddress(context, messageId);
                        contentValues = new ArrayList<ContentValues>();

                        String messageUri = "content://mms/".concat(String.valueOf(messageId));

                        ContentValues values = new ContentValues();
                        values.put("message_id", messageId);
                        values.put("thread_id", threadId);
                        values.put("message_status", messageBox);
                        values.put("read", messageRead);
                        // The body is left empty here, because text parts are stored per part in
                        // mms_text by importParts.
                        values.put("text", "");
                        values.put("message_uri", messageUri);
                        values.put("type", 1);
                        values.put("address", address);
                        values.put("delivery_status", -1);
                        values.put("date", messageDate);
                        values.put("date_sent", 0L);
                        // A constraint violation on insert is caught silently, and execution still
                        // continues to importParts.
                        try {
                            context.getContentResolver().insert(NConversationProvider.messagesUri, values);
                        } catch (SQLiteConstraintException e) {
                        }

                        // Parts are imported whether or not the message insert succeeded.
                        importParts(messageId);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void importParts(long messageId) {
        Uri partUri = Uri.parse("content://mms/part");
        Cursor cursor = context.getContentResolver().query(partUri, null,
                Telephony.Mms.Part.MSG_ID + " = ?", new String[]{Long.toString(messageId)}, null);

        String contentType;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                contentType = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Mms.Part.CONTENT_TYPE));
                if (contentType != null) {
                    // A value of -1 means the dimensions are unknown, which holds for non-image
                    // parts and for images whose stream could not be opened.
                    int imageWidth = -1;
                    int imageHeight = -1;
                    int partId = cursor.getInt(cursor.getColumnIndexOrThrow(Telephony.Mms.Part._ID));
                    String uri = "content://mms/part/" + partId;
                    String text = "";
                    if (contentType.matches("text/.*")) {
                        text = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Mms.Part.TEXT));
                    }

                    if (contentType.matches("image/.*")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds makes BitmapFactory read only the image header to
                        // fill outWidth and outHeight, without allocating pixels.
                        options.inJustDecodeBounds = true;

                        // A FileNotFoundException or IOException leaves the dimensions at -1, and
                        // the part row is still inserted below.
                        try {
                            InputStream input = context.getContentResolver()
                                    .openInputStream(Uri.parse(uri));
                            BitmapFactory.decodeStream(input, null, options);
                            imageHeight = options.outHeight;
                            imageWidth = options.outWidth;
                            if (input != null) {
                                input.close();
                            }

                        } catch (FileNotFoundException e) {
                            // do nothing
                        } catch (IOException e) {
                            // do nothing
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put("_id", partId);
                    values.put("message_id", messageId);
                    values.put("content_type", contentType);
                    values.put("height", imageHeight);
                    values.put("width", imageWidth);
                    values.put("mms_text", text);
                    values.put("uri", uri);
                    context.getContentResolver().insert(NConversationProvider.mmsPartsUri, values);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * For each platform id, the method searches the stored list. On a match it removes one entry
     * from each list and steps i back, so the element that shifts into slot i is checked next. For
     * example, mmsIds [5,7] and storedIds [7] end as [5] and [].
     */
    private void removeCommonIds() {
        for (int i = 0; i < mmsIds.size(); i++) {
            for (int j = 0; j < storedIds.size(); j++) {
                if (mmsIds.get(i).equals(storedIds.get(j))) {
                    // With an int argument, List.remove deletes by index, not by value.
                    mmsIds.remove(i);
                    storedIds.remove(j);
                    i--;
                    break;
                }
            }
        }
    }
}
