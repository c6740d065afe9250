/*
 * Reconciles the app's conversations table with the platform thread list. sync calls
 * ThreadExporter.export and records labelled snapshots of both id lists through saveThreads, then
 * strips the ids present in both lists. After that, appThreadIds holds the threads the platform no
 * longer has, and androidThreadIds holds the platform threads the app lacks. Stale threads are
 * deleted along with their recipients, settings, messages and MMS parts. Each new platform thread
 * that still exists is rebuilt from its recipient_ids into a conversation row, recipient rows and
 * a settings row.
 */
package project.awsms.sync.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import project.awsms.MContactsProvider;
import project.awsms.NConversationProvider;
import project.awsms.conversation.ConversationLoader;
import project.awsms.conversation.ContactLookup;
import project.awsms.conversation.PhoneNumberFormatter;
import project.awsms.thread.ThreadExporter;

public class ThreadSyncer {

    private Context context;
    /**
     * Ids from the app's conversations table. After removeCommonThreads, these are the threads to
     * delete.
     */
    private ArrayList<Long> appThreadIds;
    /**
     * Platform thread ids. After removeCommonThreads, these are the threads to rebuild.
     */
    private ArrayList<Long> androidThreadIds;

    public ThreadSyncer(Context context) {
        this.context = context;

    }

    public void sync(){
        ThreadExporter threadExporter = new ThreadExporter(context);
        threadExporter.export();

        appThreadIds = loadAppThreads();
        androidThreadIds = loadAndroidThreads();

        // The lists are saved under one pair of labels before removeCommonThreads and under
        // another pair after it, recording the full sets and then the remove and add sets.
        threadExporter.saveThreads("Android Threads", androidThreadIds);
        threadExporter.saveThreads("AwSMS Threads", appThreadIds);

        removeCommonThreads();

        threadExporter.saveThreads("Remove Threads", appThreadIds);
        threadExporter.saveThreads("Add Threads", androidThreadIds);

        deleteRemovedThreads();

        rebuildThreads();
    }

    private void rebuildThreads(){
        // Only threads new to the app are rebuilt. Threads present on both sides are left
        // untouched.
        ArrayList<Long> threadIds = androidThreadIds;
        for(int i = 0; i < threadIds.size(); i++){
            long threadId = threadIds.get(i);
            // Each thread is checked again against the platform, so an id that disappeared after
            // listing is skipped.
            if(threadExists(threadId)){
                rebuildThread(threadId);
            }
        }
    }

    private void rebuildThread(long threadId){
        Cursor cursor = context.getContentResolver().query(ConversationLoader.CONVERSATIONS_URI,
                new String[]{"recipient_ids"}, "_id='" + threadId + "'", null, null);

        if(cursor != null && cursor.moveToFirst()){
            String recipients = cursor.getString(cursor.getColumnIndexOrThrow("recipient_ids"));
            cursor.close();
            // A blank or whitespace-only string yields zero ids, and the thread is then not
            // rebuilt. For example, "12 34" yields two ids.
            String[] recipientIds = recipients.trim().isEmpty() ? new String[0] : recipients.trim().split(" ");
            // nextInt(7) + 1 yields a colour index from 1 to 7.
            int avatarColor = new Random().nextInt(7) + 1;
            long id = threadId;
            if(recipientIds.length > 0){
                ContentValues values = new ContentValues();
                values.put("_id", id);
                values.put("conversation_avatar_color", avatarColor);
                // conversation_avatar_initials receives the recipient count. conversation_type is
                // 0 for one recipient and 1 for several.
                values.put("conversation_avatar_initials", recipientIds.length);
                values.put("conversation_type", recipientIds.length == 1 ? 0 : 1);
                context.getContentResolver().insert(NConversationProvider.conversationsUri, values);

                // Existing recipient rows are cleared only when a settings row already exists for
                // the thread, and fresh recipients are inserted right after.
                cursor = context.getContentResolver().query(NConversationProvider.conversationSettingsUri, null,
                        "thread_id='" + Long.toString(id) + "'", null, null);
                if(cursor != null){
                    if(cursor.getCount() > 0){
                        context.getContentResolver().delete(NConversationProvider.recipientsUri,
                                "thread_id='" + Long.toString(id) + "'", null);
                    }
                    cursor.close();
                }

                insertRecipients(id, recipientIds);

                cursor = context.getContentResolver().query(NConversationProvider.conversationSettingsUri, null,
                        "thread_id='" + Long.toString(id) + "'", null, null);
                // A settings row holding just thread_id is inserted only when none exists or the
                // query returned null, so repeated rebuilds do not add a second one.
                if(cursor == null || cursor.getCount() == 0){
                    values = new ContentValues();
                    values.put("thread_id", id);
                    context.getContentResolver().insert(NConversationProvider.conversationSettingsUri, values);
                }
                if(cursor != null){
                    cursor.close();
                }
            }
        }else if(cursor != null){
            cursor.close();
        }
    }

    /**
     * For each recipient id, the method resolves the phone address and a contact id. It defaults
     * the name to the formatted number, the initials to "#" and the colour to a random 1 to 7,
     * then overrides them from the MContactsProvider row when a contact is found, and inserts one
     * recipient row.
     */
    private void insertRecipients(long id, String[] recipientIds){
        for(int i = 0; i < recipientIds.length; i++){
            String phoneNumberAddress = ConversationLoader.getAddressById(context,
                    Long.parseLong(recipientIds[i]));
            long contactId = ContactLookup.lookupContactId(context, phoneNumberAddress);
            String name = PhoneNumberFormatter.getInstance(context).formatNumber(phoneNumberAddress);
            String avatarInitials = "#";
            String firstName = name;
            String photoUri = "";
            String lookUp = "";

            int avatarColor = new Random().nextInt(7) + 1;
            int photoSelect = 0;

            // A contactId of -1 means no contact was found, so the defaults above are kept.
            if(contactId != -1){
                Cursor cursor = context.getContentResolver().query(MContactsProvider.contentUri,
                        null, "contact_id=?", new String[]{Long.toString(contactId)}, null);
                if(cursor != null){
                    if(cursor.getCount() > 0){
                        if(cursor.moveToFirst()){
                            name = cursor.getString(cursor.getColumnIndex("name"));
                            // Names longer than 10 characters are cut to their first
                            // space-separated word. For example, "Alexandra Smith" (15) becomes
                            // "Alexandra", while "Ann Lee" stays whole.
                            if(name.length() > 10){
                                firstName = name.split(" ")[0];
                            }else{
                                firstName = name;
                            }
                            photoSelect = cursor.getInt(cursor.getColumnIndex("photo_select"));
                            // photo_uri is read only when photo_select is 1. Otherwise it stays
                            // "".
                            if(photoSelect == 1){
                                photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
                            }
                            avatarInitials = cursor.getString(cursor.getColumnIndex("avatar_initials"));
                            avatarColor = cursor.getInt(cursor.getColumnIndex("avatar_color"));
                            lookUp = cursor.getString(cursor.getColumnIndex("look_up"));
                        }
                    }
                    cursor.close();
                }else{
                    // A null cursor resets contactId to -1. An empty cursor instead keeps the
                    // found id with default values.
                    contactId = -1;
                }
            }

            ContentValues values = new ContentValues();
            values.put("thread_id", id);
            values.put("contact_id", contactId);
            values.put("look_up", lookUp);
            values.put("name", name);
            values.put("first_name", firstName);
            values.put("phone_number", phoneNumberAddress);
            values.put("avatar_color", avatarColor);
            values.put("avatar_initials", avatarInitials);

            values.put("photo_select", photoSelect);
            values.put("photo_uri", photoUri);
            context.getContentResolver().insert(NConversationProvider.recipientsUri, values);
        }
    }

    private boolean threadExists(long threadId){
        boolean exists = false;
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://mms-sms/conversations/"
                + threadId), new String[]{Telephony.Threads._ID}, null, null, null);
        if(cursor != null){
            exists = cursor.getCount() > 0;
            cursor.close();
        }
        return exists;
    }

    private void deleteRemovedThreads(){
        ArrayList<Long> threads = appThreadIds;
        for(int i = 0; i < threads.size(); i++){
            // The MMS message ids are collected first, because the messages rows are deleted below
            // and part rows can only be found by message_id.
            List<Long> messageIds = new ArrayList<Long>();
            Cursor cursor = context.getContentResolver().query(NConversationProvider.messagesUri, new String[]{"message_id"},
                    "thread_id='" + Long.toString(threads.get(i)) + "' AND type='1'", null, null);
            // If this query returns null, nothing is deleted for that thread.
            if(cursor != null){
                while(cursor.moveToNext()){
                    messageIds.add(cursor.getLong(cursor.getColumnIndexOrThrow("message_id")));
                }
                cursor.close();

                context.getContentResolver().delete(NConversationProvider.conversationsUri, "_id='" + Long.toString(threads.get(i)) + "'", null);
                context.getContentResolver().delete(NConversationProvider.recipientsUri, "thread_id='" + Long.toString(threads.get(i)) + "'", null);
                context.getContentResolver().delete(NConversationProvider.conversationSettingsUri, "thread_id='" + Long.toString(threads.get(i)) + "'", null);
                // Deletes every message of the thread regardless of type, both SMS and MMS.
                context.getContentResolver().delete(NConversationProvider.messagesUri, "thread_id='" + Long.toString(threads.get(i)) + "'", null);

                for(int j = 0; j < messageIds.size(); j++){
                    context.getContentResolver().delete(NConversationProvider.mmsPartsUri, "message_id='" + messageIds.get(j) + "'", null);
                }
            }

        }
    }

    /**
     * Pairs up equal ids, one removal from each list per match. Setting j to the list size ends
     * the inner loop the way break would, and i is stepped back because remove(int) deletes by
     * index.
     */
    private void removeCommonThreads(){
        for(int i = 0; i < appThreadIds.size(); i++){
            for(int j = 0; j < androidThreadIds.size(); j++){
                if(appThreadIds.get(i).equals(androidThreadIds.get(j))){
                    appThreadIds.remove(i);
                    androidThreadIds.remove(j);
                    i--;
                    j = androidThreadIds.size();
                }
            }
        }
    }

    /**
     * Reads the _id of every conversation stored by the app.
     */
    private ArrayList<Long> loadAppThreads(){
        ArrayList<Long> appThreads = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(NConversationProvider.conversationsUri,
                new String[]{"_id"}, null, null, null);
        if(cursor != null){
            while(cursor.moveToNext()){
                appThreads.add(cursor.getLong(cursor.getColumnIndex("_id")));
            }
            cursor.close();
        }
        return appThreads;
    }

    private ArrayList<Long> loadAndroidThreads(){
        ArrayList<Long> androidThreads = new ArrayList<>();
        // A null cursor yields an empty list. Every app thread then stays in appThreadIds and is
        // deleted by deleteRemovedThreads.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://mms-sms/conversations?simple=true"),
                new String[]{Telephony.Threads._ID}, null, null, null);
        if(cursor != null){
            while(cursor.moveToNext()){
                androidThreads.add(cursor.getLong(cursor.getColumnIndex(Telephony.Threads._ID)));
            }
            cursor.close();
        }

        return androidThreads;
    }
}
