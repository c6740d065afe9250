/*
 * Copies the device's SMS and MMS thread list into the app's own conversation provider.
 * syncConversations reads each thread from the mms-sms conversations uri and skips threads with no
 * messages or no recipient ids. It resolves each recipient id to an address with
 * getCanonicalAddress, and for group threads it finds the author of the newest message through
 * isMessageVisible and getSenderAddress. Conversation, recipient and settings rows collect in
 * three lists and are bulk-inserted into NConversationProvider only after the thread cursor is
 * fully read, so an exception partway through writes none of them.
 */
package project.awsms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ConversationSync {

    /**
     * No fields are kept and every method is static, so instances carry no state.
     */
    public ConversationSync() {}

    public static void syncConversations(Context context) {

        ContentResolver contentResolver = context.getContentResolver();
        final String[] projection = new String[]{"*"};
        // Each row of this uri is treated as one thread, and the loop reads its _id, snippet and
        // recipient_ids columns.
        Uri uri = Uri.parse("content://mms-sms/conversations?simple=true");
        Cursor query = contentResolver.query(uri, projection, null, null, null);

        // Each kept thread adds one conversation row and one settings row, plus one recipient row
        // per participant. The lists are filled together and inserted only after the loop.
        ArrayList<ContentValues> recipientsContentValues = new ArrayList<>();
        ArrayList<ContentValues> conversationsContentValues = new ArrayList<>();
        ArrayList<ContentValues> threadIdValues = new ArrayList<>();
        while (query.moveToNext()) {
            final long threadId = query.getLong(query.getColumnIndex("_id"));

            // Skip threads that have no messages
            Cursor threadCursor = context.getContentResolver().query(Uri.parse("content://mms-sms/conversations/" + threadId),  new String[] {"_id"},null, null, null);
            if (threadCursor.getCount() == 0) {
                threadCursor.close();
                continue;
            } else
                threadCursor.close();

            final String snippet = query.getString(query.getColumnIndex("snippet"));
            query.getLong(query.getColumnIndexOrThrow("date"));
            // Stays empty for single-recipient threads, and for group threads where no
            // participant's address matches the sender.
            String authorname = "";
            final String recipients = query.getString(query.getColumnIndex("recipient_ids"));
            // A thread whose recipient_ids is blank or only spaces gets no rows at all.
            if (recipients.trim().isEmpty()) {
                continue;
            }

            // recipient_ids is a space-separated list of canonical address ids. For example, "3 7"
            // splits into two ids and makes a group thread, while "3" is a single-recipient
            // thread.
            final String[] recipientArray = recipients.split(" ");
            final List<ConversationInfo> conversationinfoList = new ArrayList<>();
            // Stored as conversation_type: 0 for one recipient, 1 for a group.
            int type = 0;

            if (recipientArray.length > 1) {
                type = 1;
                final String[] baseUriThreadIdProjection = new String[]{Telephony.Mms._ID,
                        Telephony.Mms.THREAD_ID,
                        Telephony.Mms.DATE,
                        Telephony.Mms.SUBJECT,
                        Telephony.Mms.MESSAGE_BOX};

                Cursor baseUriThreadId = context.getContentResolver().query(Uri.parse("content://mms-sms/conversations/" + threadId),
                        baseUriThreadIdProjection,
                        null,
                        null,
                        "date desc limit 1");

                // If the thread yields no row here, conversationinfoList stays empty and the size
                // check before the inserts drops this thread.
                if (baseUriThreadId.moveToFirst()) {
                    for (int i = 0; i < recipientArray.length; i++) {
                        // Entries are added in recipient_ids order, so index i here matches
                        // recipientArray[i]. Each id is parsed as an int and resolved to an
                        // address, which is an empty string when canonical-addresses has no such
                        // id.
                        conversationinfoList.add(new ConversationInfo(threadId, getCanonicalAddress(Integer.parseInt(recipientArray[i]), context)));
                        conversationinfoList.get(i).load(context);
                    }
                    // Check to see if message is visible
                    Long messageId = baseUriThreadId.getLong(baseUriThreadId.getColumnIndexOrThrow("_id"));
                    // A msg_box of 0 or 1 (the Telephony values for all and inbox) leads to a
                    // sender lookup, and any other value sets the author to Me.
                    if(isMessageVisible(baseUriThreadId, false)){
                        // Get sender phone number
                        final String senderAddress = getSenderAddress(context, messageId);
                        for(int i = 0; i < conversationinfoList.size(); i++){
                            // PhoneNumberUtils.compare matches numbers loosely, so formatting such
                            // as spaces or dashes need not be identical. The first matching
                            // participant wins.
                            if (PhoneNumberUtils.compare(senderAddress, conversationinfoList.get(i).getAddress())) {
                                // Only the first word of the participant's name is kept, so a name
                                // "First Last" gives "First".
                                authorname = conversationinfoList.get(i).getName().split(" ")[0];
                                break;
                            }
                        }
                    } else {
                        authorname = "Me";
                    }


                    Uri mms = Uri.parse("content://mms");
                    Cursor threadIdCursor = context.getContentResolver().query(mms, null, "thread_id = ?", new String[]{Long.toString(threadId)}, "date DESC");
                    if (threadIdCursor.moveToFirst()) {
                        int mmsMessageId = threadIdCursor.getInt(threadIdCursor.getColumnIndex("_id"));
                        threadIdCursor.close();
                        // Use the MMS message ID for handling the parts.
                        Uri part = Uri.parse("content://mms/part");
                        Cursor partCursor = context.getContentResolver().query(part, null, "mid = ?", new String[]{Long.toString(mmsMessageId)}, null);
                        if (partCursor.moveToFirst()) {
                            while (partCursor.moveToNext()) {
                                String contentType = partCursor.getString(partCursor.getColumnIndexOrThrow("ct"));
                                if (contentType == null) { continue; }
                                if (contentType.matches("image/.*")) {
                                    int _id = partCursor.getInt(partCursor.getColumnIndexOrThrow("_id"));
                                    String path = "content://mms/part/" + _id;
                                }
                                else if (contentType.matches("text/.*")) {
                                    partCursor.getString(partCursor.getColumnIndexOrThrow("text"));
                                }
                            }
                        }
                        partCursor.close();
                    } else {
                        threadIdCursor.close();
                    }
                }
                baseUriThreadId.close();

            } else {

                type = 0;
                // With one id, the whole recipient_ids string is parsed directly, giving exactly
                // one participant at index 0.
                conversationinfoList.add(new ConversationInfo(threadId, getCanonicalAddress(Integer.parseInt(recipients), context)));
                conversationinfoList.get(0).load(context);
                final String[] baseUriThreadIdProjection = new String[]{
                        Telephony.Mms._ID,
                        Telephony.Mms.THREAD_ID,
                        Telephony.Mms.DATE,
                        Telephony.Mms.SUBJECT,
                        Telephony.Mms.MESSAGE_BOX};

                Cursor baseUriThreadId = context.getContentResolver().query(Uri.parse("content://mms-sms/conversations/" + threadId),
                        baseUriThreadIdProjection,
                        null,
                        null,
                        "date DESC");

                baseUriThreadId.moveToFirst();

                if (snippet == null) {

                    Uri mms = Uri.parse("content://mms");
                    Cursor threadIdCursor = context.getContentResolver().query(mms, null, "thread_id = ?", new String[]{Long.toString(threadId)}, "date DESC");
                    if (threadIdCursor.moveToFirst()) {
                        int mmsMessageId = threadIdCursor.getInt(threadIdCursor.getColumnIndex("_id"));
                        threadIdCursor.close();
                        // Use the MMS message ID for handling the parts.
                        Uri part = Uri.parse("content://mms/part");
                        Cursor partCursor = context.getContentResolver().query(part, null, "mid = ?", new String[]{Long.toString(mmsMessageId)}, null);
                        if (partCursor.moveToFirst()) {
                            while (partCursor.moveToNext()) {
                                String contentType = partCursor.getString(partCursor.getColumnIndexOrThrow("ct"));
                                if (contentType == null) { continue; }
                                if (contentType.matches("image/.*")) {
                                    int _id = partCursor.getInt(partCursor.getColumnIndexOrThrow("_id"));
                                    String path = "content://mms/part/" + _id;
                                }
                                else if (contentType.matches("text/.*")) {
                                    partCursor.getString(partCursor.getColumnIndexOrThrow("text"));
                                }
                            }
                        }
                        partCursor.close();
                    } else {
                        threadIdCursor.close();
                    }
                }
                baseUriThreadId.close();
            }


            // Single-recipient threads always reach here with one entry. Group threads reach here
            // only if the newest-row query returned a row.
            if (conversationinfoList.size() > 0) {

                ContentValues contentValues = new ContentValues();
                // The system thread id is reused as the conversation's _id and as thread_id in the
                // settings row.
                contentValues.put("_id", threadId);
                // nextInt(30) gives a value from 0 to 29 inclusive, drawn anew for each thread on
                // every sync.
                contentValues.put("conversation_avatar_color", new Random().nextInt(30));
                // This column receives the participant count, for example 3 for a three-person
                // group.
                contentValues.put("conversation_avatar_initials", conversationinfoList.size());
                contentValues.put("conversation_type", type);
                contentValues.put("snippet_author", authorname);
                // Every synced conversation starts with an empty draft and a failed value of 0.
                contentValues.put("draft", "");
                contentValues.put("failed", 0);
                conversationsContentValues.add(contentValues);



                // One recipient row is added per participant, so a group of three adds three rows
                // for this thread.
                for (int i = 0; i < conversationinfoList.size(); i++) {
                    recipientsContentValues.add(conversationinfoList.get(i).toContentValues());
                }

                ContentValues idContentValues = new ContentValues();
                idContentValues.put("thread_id", threadId);
                threadIdValues.add(idContentValues);
            }
        }

        // The three bulk inserts run once each, in this order, after the source cursor is closed.
        // An empty list still issues a bulkInsert with an empty array.
        query.close();
        // Insert COnversations ContentValues
        ContentValues[] conversationsCV = new ContentValues[conversationsContentValues.size()];
        conversationsContentValues.toArray(conversationsCV);
        context.getContentResolver().bulkInsert(NConversationProvider.conversationsUri, conversationsCV);

        // Insert Recipient ContentValues
        ContentValues[] recipientCV = new ContentValues[recipientsContentValues.size()];
        recipientsContentValues.toArray(recipientCV);
        context.getContentResolver().bulkInsert(NConversationProvider.recipientsUri, recipientCV);

        // Insert Thread ID ContentValues
        ContentValues[] idCV = new ContentValues[threadIdValues.size()];
        threadIdValues.toArray(idCV);
        context.getContentResolver().bulkInsert(NConversationProvider.conversationSettingsUri, idCV);
    }

    /**
     * Reads type when isMms is true and msg_box otherwise, and returns true only for the values 0
     * and 1. The cursor must already be positioned on a row.
     */
    private static boolean isMessageVisible(Cursor messageCursor, boolean isMms) {
        int type;
        if (isMms) {
            type = messageCursor.getInt(messageCursor.getColumnIndexOrThrow("type"));
            if (type == 1 || type == 0) {
                return true;
            }
        } else {
            type = messageCursor.getInt(messageCursor.getColumnIndexOrThrow("msg_box"));
            if (type == 1 || type == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks up one id in canonical-addresses and returns its address, or an empty string when no
     * row exists. For example, id 7 gives the selection _id = 7.
     */
    private static String getCanonicalAddress(int id, Context context) {
        String base = "";
        ContentResolver contentResolver = context.getContentResolver();
        final String[] projection = new String[]{"*"};
        Uri uri = Uri.parse("content://mms-sms/canonical-addresses");
        Cursor query = contentResolver.query(uri, null, "_id = " + id, null, null);
        // The returned _id is checked against the requested id before the address is read.
        if (query.moveToFirst() && query.getInt(query.getColumnIndex("_id")) == id) {
            base = query.getString(query.getColumnIndex("address"));
            query.close();
        }
        query.close();
        return base;
    }

    /**
     * Returns the first non-null address among the matching addr rows of the MMS message, or an
     * empty string when there is none.
     */
    public static String getSenderAddress(Context context, Long messageId) {
        // Match the only entry with type=137 (From) associated with the MMS message and retrieve the address value.
        // Projection, selection, and selection arguments
        final String selection = "type=" + 137 + " AND msg_id=" + messageId;
        Uri msgUri = Uri.parse("content://mms/" + messageId + "/addr");
        String[] projection = new String[]{"address"};
        // Retrieve the sender address
        Cursor cursor = context.getContentResolver().query(msgUri, projection, selection, null, null);

        String address = "";
        if (cursor.moveToFirst()) {
            do {
                String addr = cursor.getString(cursor.getColumnIndex("address"));
                if (addr != null) {
                    address = addr;
                    break;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return address;
    }
}
