package project.awsms.sync.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.provider.Telephony;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import project.awsms.NConversationProvider;

public class SmsSyncer {

    private Context context;
    private List<Long> smsIds;
    private List<Long> storedIds;

    public SmsSyncer(Context context) {
        this.context = context;
    }

    public void sync() {
        loadSmsIds();
        loadStoredIds();
        removeCommonIds();
        deleteStoredIds();
        importMessages();
    }

    private void loadSmsIds() {
        smsIds = new ArrayList<Long>();
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms"), new String[]
                {Telephony.Sms._ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                smsIds.add(cursor.getLong(cursor.getColumnIndex(Telephony.Sms._ID)));
            }
            cursor.close();
        }
    }

    private void loadStoredIds() {
        storedIds = new ArrayList<Long>();
        Cursor cursor = context.getContentResolver().query(NConversationProvider.messagesUri,
                new String[]{"message_id"}, "type=0", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                storedIds.add(cursor.getLong(cursor.getColumnIndex("message_id")));
            }
            cursor.close();
        }
    }

    private void deleteStoredIds() {
        // The size is read once, which is safe because the list is not modified inside the loop.
        int smsCount = storedIds.size();
        for (int i = 0; i < smsCount; i++) {
            // Restricting the delete to type 0 keeps an MMS row that happens to share the same
            // message_id.
            context.getContentResolver().delete(NConversationProvider.messagesUri, "message_id='" + storedIds.get(i) +
                    "' AND type='0'", null);
        }
    }

    private void importMessages() {
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (int i = 0; i < smsIds.size(); i++) {
            String address;
            String text;
            int messageStatus;
            int messageRead;
            int smsType;
            long messageDate;
            long dateSent;
            String messageUri;
            long messageId;
            long threadId;


            // Each remaining id is queried separately. If the message was removed after listing,
            // the count is 0 and nothing is inserted.
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms"), null,
                    Telephony.Sms._ID + "='" + smsIds.get(i) + "'", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Unlike MmsSyncer, the date is stored without scaling.
                messageDate = cursor.getLong(cursor.getColumnIndex(Telephony.Sms.DATE));
                messageId = cursor.getLong(cursor.getColumnIndexOrThrow(Telephony.Sms._ID));
                threadId = cursor.getLong(cursor.getColumnIndexOrThrow(Telephony.Sms.THREAD_ID));
                messageUri = "content://sms/".concat(String.valueOf(messageId));
                text = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Sms.BODY));
                address = cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Sms.ADDRESS));

                messageRead = cursor.getInt(cursor.getColumnIndexOrThrow(Telephony.Sms.READ));
                smsType = cursor.getInt(cursor.getColumnIndex(Telephony.Sms.TYPE));
                // The inbox type maps to status 10 and every other type to 1, the same mapping
                // MmsSyncer uses.
                messageStatus = smsType == Telephony.Sms.MESSAGE_TYPE_INBOX ? 10 : 1;
                dateSent = cursor.getLong(cursor.getColumnIndex(Telephony.Sms.DATE_SENT));

                ContentValues values = new ContentValues();
                values.put("message_id", messageId);
                values.put("thread_id", threadId);
                values.put("message_status", messageStatus);
                values.put("read", messageRead);
                values.put("text", text);
                values.put("message_uri", messageUri);
                values.put("type", 0);
                values.put("address", address);
                values.put("delivery_status", -1);
                values.put("date", messageDate);
                values.put("date_sent", dateSent);
                contentValues.add(values);
                // A constraint violation only logs the message id and uri, and the loop moves on
                // to the next id.
                try {
                    context.getContentResolver().insert(NConversationProvider.messagesUri, values);
                } catch (SQLiteConstraintException e) {
                    Log.d("Message ID", Long.toString(messageId));
                    Log.d("Message Uri", messageUri);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Pairs up equal ids exactly as MmsSyncer does: one removal from each list per match, with i
     * stepped back because remove(int) deletes by index.
     */
    private void removeCommonIds() {
        for (int i = 0; i < smsIds.size(); i++) {
            for (int j = 0; j < storedIds.size(); j++) {
                if (smsIds.get(i).equals(storedIds.get(j))) {
                    smsIds.remove(i);
                    storedIds.remove(j);
                    i--;
                    break;
                }
            }
        }
    }
}
