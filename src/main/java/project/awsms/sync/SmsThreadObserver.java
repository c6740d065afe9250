/*
 * Watches the system SMS content for changes and mirrors new conversations into the app's own
 * provider. Each change starts a LatestSmsTask on a new thread; that task calls back into
 * hasThread, ensureThread and hasMessage, which all use the context held here. ensureThread reads
 * the thread's space-separated recipient ids and writes a conversation row. When a settings row
 * already exists, it first removes the old recipient rows. It then inserts one recipient row per
 * id through insertRecipients and adds a settings row if none exists.
 */
package project.awsms.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import java.util.Random;

import project.awsms.MContactsProvider;
import project.awsms.NConversationProvider;
import project.awsms.conversation.ContactLookup;
import project.awsms.conversation.ConversationLoader;
import project.awsms.conversation.PhoneNumberFormatter;

public class SmsThreadObserver extends ContentObserver {

    /**
     * Package-visible so LatestSmsTask can run its queries with it.
     */
    Context context;

    public SmsThreadObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Each change event gets its own thread; these threads run in no fixed order, and the lock
        // in LatestSmsTask keeps their database checks from overlapping.
        Thread t = new Thread(new LatestSmsTask(this));
        t.start();
    }

    /**
     * Does nothing if the system conversation has no row or an empty recipient list. Example:
     * recipient_ids "12 15" gives two ids, conversation_type 1 and conversation_avatar_initials 2;
     * a single id gives type 0.
     */
    final void ensureThread(long threadId){
        Cursor recipientsIds = null;
        String[] ids;
        recipientsIds = context.getContentResolver().query(ConversationLoader.CONVERSATIONS_URI,
                new String[]{"recipient_ids"}, "_id" +
                "='" + threadId + "'", null, null);
        if (recipientsIds != null && recipientsIds.moveToFirst()) {
            String id = recipientsIds.getString(recipientsIds.getColumnIndexOrThrow(
                    "recipient_ids"));
            recipientsIds.close();

            // Blank input gives an empty array instead of the one empty string that split would
            // return; tokens are split on single spaces and each must parse as a long in
            // insertRecipients.
            ids = id.trim().isEmpty() ? new String[0] : id.trim().split(" ");

            if (ids.length > 0) {
                ContentValues values = new ContentValues();
                values.put("_id", threadId);
                // nextInt(7) + 1 yields a value from 1 to 7.
                values.put("conversation_avatar_color", new Random().nextInt(7) + 1);
                values.put("conversation_avatar_initials", ids.length);
                values.put("conversation_type", ids.length == 1 ? 0 : 1);
                context.getContentResolver().insert(project.awsms.NConversationProvider.conversationsUri, values);

                Cursor cursor = context.getContentResolver().query(project.awsms.NConversationProvider
                        .conversationSettingsUri, null, "thread_id" +
                        "='" + Long.toString(threadId) + "'", null, null);

                if (cursor != null) {
                    // Recipient rows are deleted only when a settings row already exists for the
                    // thread, so a repeat call replaces them instead of adding a second set.
                    if (cursor.getCount() > 0) {
                        context.getContentResolver().delete(NConversationProvider.recipientsUri,
                                "thread_id" + "='" + Long.toString(threadId) + "'", null);
                    }
                    cursor.close();
                }

                insertRecipients(threadId, ids);

                cursor = context.getContentResolver().query(NConversationProvider.conversationSettingsUri,
                        null, "thread_id" + "='" + Long.toString(threadId) + "'", null, null);
                // Adds a bare settings row holding only the thread id when none exists, which also
                // makes a later call for this thread take the deletion step.
                if (cursor == null || cursor.getCount() == 0) {
                    ContentValues values2 = new ContentValues();
                    values2.put("thread_id", threadId);
                    context.getContentResolver().insert(NConversationProvider.conversationSettingsUri, values2);
                }
                if(cursor != null){
                    cursor.close();
                }
            }
        } else if (recipientsIds != null) {
            recipientsIds.close();
        }
    }


    /**
     * For each recipient id, resolves the phone address and looks up a contact id. It starts from
     * defaults: the formatted number as both names, "#" initials, an empty photo and lookup key,
     * and a random color from 1 to 7. When a matching row exists in MContactsProvider, its name,
     * initials, color, photo choice and lookup key replace those defaults.
     */
    private void insertRecipients(long threadId, String[] ids){
        for (int i = 0; i < ids.length; i++) {
            String number = ConversationLoader.getAddressById(context, Long.parseLong(ids[i]));
            long id = ContactLookup.lookupContactId(context, number);
            String name = PhoneNumberFormatter.getInstance(context).formatNumber(number);
            String firstName = name;
            int strokeColor = new Random().nextInt(7) + 1;
            String initials = "#";
            String photoUri = "";
            String contactLookupKey = "";
            int photoSelect = 0;

            if (id != -1) {
                Cursor contactCursor = context.getContentResolver().query(MContactsProvider.contentUri, null, "contact_id=?",
                        new String[]{Long.toString(id)}, null);
                if (contactCursor != null) {
                    if (contactCursor.getCount() > 0) {
                        if (contactCursor.moveToFirst()) {
                            name = contactCursor.getString(contactCursor.getColumnIndex("name"));
                            // Names longer than 10 characters are cut to the first space-separated
                            // word, e.g. "Alexandra Smith" becomes "Alexandra", while "Ann Lee"
                            // stays whole.
                            firstName = name.length() > 10 ? name.split(" ")[0] : name;
                            photoSelect = contactCursor.getInt(contactCursor.getColumnIndex("photo_select"));
                            // the stored photo uri is only used when photo_select is 1
                            if (photoSelect == 1) {
                                photoUri = contactCursor.getString(contactCursor.getColumnIndex("photo_uri"));
                            }
                            initials = contactCursor.getString(contactCursor.getColumnIndex("avatar_initials"));
                            strokeColor = contactCursor.getInt(contactCursor.getColumnIndex("avatar_color"));
                            contactLookupKey = contactCursor.getString(contactCursor.getColumnIndex("look_up"));
                        }
                    }
                } else {
                    // A null query result resets the contact id to -1, the value stored when the
                    // lookup found no contact.
                    id = -1;
                }
                if(contactCursor != null){
                    contactCursor.close();
                }
            }

            ContentValues recipientValues = new ContentValues();
            recipientValues.put("thread_id", threadId);
            recipientValues.put("contact_id", id);
            recipientValues.put("look_up", contactLookupKey);
            recipientValues.put("name", name);
            recipientValues.put("first_name", firstName);
            recipientValues.put("phone_number", number);
            recipientValues.put("avatar_color", strokeColor);
            recipientValues.put("avatar_initials", initials);
            recipientValues.put("photo_select", photoSelect);
            recipientValues.put("photo_uri", photoUri);
            context.getContentResolver().insert(NConversationProvider.recipientsUri, recipientValues);
        }
    }

    /**
     * Matches only rows with type 0, the type LatestSmsTask writes, so rows of other types with
     * the same message id do not count.
     */
    final boolean hasMessage(long id){
        Cursor messageCursor = context.getContentResolver().query(NConversationProvider.messagesUri,
                new String[]{"_id"}, "message_id" + "='" + Long.toString(id) + "' AND " +
                "type" + "='" + 0 + "'", null, null, null);
        if(messageCursor != null && messageCursor.getCount() > 0){
            messageCursor.close();
            return true;
        } else {
            if(messageCursor != null){
                messageCursor.close();
            }
            return false;
        }
    }

    /**
     * True when the app's conversations table already holds a row whose _id equals threadId.
     */
    final boolean hasThread(long threadId){
        Cursor conversationCursor;
        conversationCursor = context.getContentResolver().query(NConversationProvider.conversationsUri,
                new String[]{"_id"},
                "_id" + "='" + Long.toString(threadId) + "'", null, null, null);
        if(conversationCursor != null && conversationCursor.getCount() > 0){
            conversationCursor.close();
            return true;
        } else {
            if(conversationCursor != null){
                conversationCursor.close();
            }
            return false;
        }
    }

}
