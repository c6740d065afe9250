/*
 * Builds ThreadRecipients objects for the conversation screen from the app's
 * NConversationProvider. loadConversation queries the recipient rows for a thread, wraps them and
 * then calls loadConversationMeta to fill state, draft text and subject from one row of the
 * conversation view. loadConversationFromBundle either does the same for a thread id or, when the
 * bundle is flagged as a new conversation, builds an unsaved conversation with id -1 from
 * parcelled ContactRecipient objects. conversationFromCursor builds the same object from a
 * conversation-list row, where recipient fields are packed into comma-joined columns. Address
 * helpers read the system mms-sms providers, and saveDraftIfChanged hands a changed draft to
 * DraftSaveTask on a new thread.
 */
package project.awsms.conversation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import project.awsms.ContactRecipient;
import project.awsms.ContactRecipientsList;
import project.awsms.NConversationProvider;
import project.awsms.RecipientInfo;
import project.awsms.ui.thread.ThreadRecipients;

public class ConversationLoader {

    public static final Uri CONVERSATIONS_URI =
            Uri.parse("content://mms-sms/conversations?simple=true");

    /**
     * Looks up the canonical address whose _id equals id and returns "" when no row matches. The
     * _id of the returned row is checked again, so only an exact match is accepted.
     */
    public static String getAddressById(Context context, long id) {
        ContentResolver crThread = context.getContentResolver();

        String queryColumn[] = new String[1];
        queryColumn[0] = "*";

        String addressesUriString = "content://mms-sms/canonical-addresses";
        Uri addressesUri = Uri.parse(addressesUriString);
        // The id is concatenated into the selection; because it is a long, only digits and a minus
        // sign can appear.
        String selection = "_id = " + Long.toString(id);

        Cursor c = crThread.query(addressesUri, null, selection, null, null);
        String address = "";
        if (c.moveToFirst()) {
            if (c.getLong(c.getColumnIndex("_id")) == id) {
                address = c.getString(c.getColumnIndex("address"));
            }
        }
        c.close();

        return address;
    }

    /**
     * Returns the first non-null address among the address rows of MMS message id that match the
     * type filter, or "" when no row has one.
     */
    public static String getRecipientAddress(Context context, Long id) {
        String WHERE_MESSAGE_ID = "type=137 AND msg_id=" + id;

        Uri mmsQuery = Uri.parse("content://mms/" + id + "/addr");
        String[] projection = new String[]{"address"};
        Cursor c = context.getContentResolver()
                .query(mmsQuery, projection, WHERE_MESSAGE_ID, null, null);

        String address = "";

        if (c.moveToFirst()) {
            do {
                address = c.getString(c.getColumnIndex("address"));
                if (address != null) {
                    break;
                }
            } while (c.moveToNext());
        }

        // no row held an address
        if (address == null) {
            address = "";
        }

        if (c != null) {
            c.close();
        }


        return address;
    }

    /**
     * Expects "recipients" to hold a ContactRecipientsList whenever "is_new_conversation" is true;
     * otherwise it reads "thread_id", which defaults to 0 when absent.
     */
    public static ThreadRecipients loadConversationFromBundle(Context context, Bundle bundle) {
        boolean isNewConversation = bundle.getBoolean("is_new_conversation", false);

        ThreadRecipients conversation;
        if (isNewConversation) {
            List<RecipientInfo> recipientInfoList = new ArrayList<>();

            ContactRecipientsList recipientsList = bundle.getParcelable("recipients");
            ArrayList<ContactRecipient> contactList = recipientsList.getRecipients();
            // Each ContactRecipient getter is copied into the RecipientInfo setter on the same
            // line; the resulting list keeps the parcelled order.
            for (int i = 0; i < contactList.size(); i++) {
                RecipientInfo info = new RecipientInfo();
                info.setContactId(contactList.get(i).getRecipientId());
                info.setName(contactList.get(i).getName());
                info.setPhoneNumber(contactList.get(i).getNumber());
                info.setInitials(contactList.get(i).getLabel());
                info.setAvatarColor(contactList.get(i).getNumberType());
                info.setPhotoSelect(contactList.get(i).getLabelType());
                info.setPhotoUri(contactList.get(i).getLookupKey());
                recipientInfoList.add(info);
            }

            // -1 marks a conversation with no stored thread yet; saveDraftIfChanged skips drafts
            // for this id.
            conversation = new ThreadRecipients(-1, recipientInfoList);
            if (bundle.getBoolean("has_text", false))
                conversation.setSubject(bundle.getString("quick_text", ""));
        } else {
            long threadId = bundle.getLong("thread_id", 0);
            List<RecipientInfo> recipients = queryRecipients(context, threadId);
            conversation = new ThreadRecipients(threadId, recipients);
            // Must run after the constructor, because it writes state, draft text and subject into
            // the object built there.
            loadConversationMeta(context, threadId, conversation);

            // Runs after loadConversationMeta, so quick text passed in the bundle replaces the
            // subject that came from the stored draft.
            if (bundle.getBoolean("has_text", false))
                conversation.setSubject(bundle.getString("quick_text", ""));
        }

        return conversation;
    }

    /**
     * Same path as the existing-thread branch of loadConversationFromBundle, without the bundle's
     * quick-text override.
     */
    public static ThreadRecipients loadConversation(Context context, long threadId) {
        List<RecipientInfo> recipients = queryRecipients(context, threadId);
        ThreadRecipients conversation = new ThreadRecipients(threadId, recipients);
        loadConversationMeta(context, threadId, conversation);

        return conversation;
    }

    /**
     * Reads the row the caller has already positioned the cursor on; it does not move the cursor.
     */
    public static ThreadRecipients conversationFromCursor(Cursor cursor) {
        List<RecipientInfo> recipientList = new ArrayList<>();
        long threadId;

        threadId = cursor.getLong(cursor.getColumnIndex("_id"));
        // A conversation_type of 0 means the row describes one recipient, read straight from the
        // recipient columns.
        if (cursor.getInt(cursor.getColumnIndex("conversation_type")) == 0) {
            RecipientInfo recipientInfo = new RecipientInfo();
            recipientInfo.setContactId(-1);
            recipientInfo.setName(cursor.getString(
                    cursor.getColumnIndex("name")));
            recipientInfo.setPhoneNumber(cursor.getString(
                    cursor.getColumnIndex("phone_number")));
            recipientInfo.setInitials(cursor.getString(
                    cursor.getColumnIndex("avatar_initials")));
            recipientInfo.setAvatarColor(cursor.getInt(
                    cursor.getColumnIndex("avatar_color")));
            recipientInfo.setPhotoSelect(cursor.getInt(
                    cursor.getColumnIndex("photo_select")));
            recipientInfo.setPhotoUri(cursor.getString(
                    cursor.getColumnIndex("photo_uri")));
            recipientList.add(recipientInfo);
        } else {
            // Any other type packs one entry per recipient into each column, joined by ", ", and
            // entry i of every column belongs to recipient i. For example, a name of "A, B" with
            // colors "3, 5" yields two recipients whose colors are 3 and 5. Every column must hold
            // at least as many entries as the name column, and the color and photo-select entries
            // must parse as integers.
            String[] nameColumn = cursor.getString(cursor.getColumnIndex(
                    "name")).split(", ");
            String[] numberColumn = cursor.getString(cursor.getColumnIndex(
                    "phone_number")).split(", ");
            String[] initialsColumn = cursor.getString(cursor.getColumnIndex(
                    "avatar_initials")).split(", ");
            String[] colorColumn = cursor.getString(cursor.getColumnIndex(
                    "avatar_color")).split(", ");
            String[] photoSelectColumn = cursor.getString(cursor.getColumnIndex(
                    "photo_select")).split(", ");
            // This column is split on "," alone, so a leading space can remain; the trim on
            // photoUriColumn[i] below removes it, as the trim does for numbers.
            String[] photoUriColumn = cursor.getString(cursor.getColumnIndex(
                    "photo_uri")).split(",");

            for (int i = 0; i < nameColumn.length; i++) {
                RecipientInfo recipientInfo = new RecipientInfo();
                recipientInfo.setContactId(-1);
                recipientInfo.setName(nameColumn[i]);
                recipientInfo.setPhoneNumber(numberColumn[i].trim());
                recipientInfo.setInitials(initialsColumn[i]);
                recipientInfo.setAvatarColor(Integer.parseInt(colorColumn[i]));
                recipientInfo.setPhotoSelect(Integer.parseInt(photoSelectColumn[i]));
                recipientInfo.setPhotoUri(photoUriColumn[i].trim());
                recipientList.add(recipientInfo);
            }
        }

        ThreadRecipients threadRecipients = new ThreadRecipients(threadId, recipientList);

        // The same three columns that loadConversationMeta reads are mapped here to state, draft
        // text and subject, in the same way.
        threadRecipients.setState(cursor.getInt(cursor.getColumnIndex(
                "conversation_avatar_color")));
        threadRecipients.setDraftText(cursor.getString(cursor.getColumnIndex(
                "conversation_avatar_initials")));
        threadRecipients.setSubject(cursor.getString(cursor.getColumnIndex(
                "draft")));

        return threadRecipients;
    }

    /**
     * Expects the thread to exist in the conversation view: the result of moveToFirst is not
     * checked before columns are read. Only three of the five projected columns are read here.
     */
    private static void loadConversationMeta(Context context, long threadId, ThreadRecipients conversation) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(NConversationProvider.conversationViewUri,
                new String[]{"conversation_type",
                        "conversation_avatar_color",
                        "conversation_avatar_initials",
                        "first_name", "draft"},
                "_id=" + Long.toString(threadId),
                null, null);

        cursor.moveToFirst();

        conversation.setState(cursor.getInt(cursor.getColumnIndex(
                "conversation_avatar_color")));
        conversation.setDraftText(cursor.getString(cursor.getColumnIndex(
                "conversation_avatar_initials")));
        conversation.setSubject(cursor.getString(cursor.getColumnIndex(
                "draft")));

        cursor.close();
    }

    /**
     * Builds one RecipientInfo per recipients row with this thread_id, in provider order; a thread
     * with no rows gives an empty list.
     */
    private static List<RecipientInfo> queryRecipients(Context context, long threadId) {
        ContentResolver cr = context.getContentResolver();

        String selection = "thread_id=" + Long.toString(threadId);
        Cursor cursor = cr.query(NConversationProvider.recipientsUri, null, selection, null, null);

        List<RecipientInfo> recipients = new ArrayList<>();

        while (cursor.moveToNext()) {
            RecipientInfo r = new RecipientInfo();
            r.setContactId(cursor.getLong(cursor.getColumnIndex(
                    "contact_id")));
            r.setName(cursor.getString(cursor.getColumnIndex(
                    "name")));
            r.setPhoneNumber(cursor.getString(cursor.getColumnIndex(
                    "phone_number")));
            r.setInitials(cursor.getString(cursor.getColumnIndex(
                    "avatar_initials")));
            r.setAvatarColor(cursor.getInt(cursor.getColumnIndex(
                    "avatar_color")));
            r.setPhotoSelect(cursor.getInt(cursor.getColumnIndex(
                    "photo_select")));
            r.setPhotoUri(cursor.getString(cursor.getColumnIndex(
                    "photo_uri")));

            recipients.add(r);
        }
        cursor.close();

        return recipients;
    }

    /**
     * Returns false for null, "" and whitespace-only text such as "  ".
     */
    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().equals("");
    }

    /**
     * A null draft and a null message both count as "", so switching between null and "" saves
     * nothing. Only a real change on a stored thread starts a background write, and the caller
     * does not wait for it.
     */
    public static void saveDraftIfChanged(Context context, long mThreadId, String oldDraft, String mMessage) {
        if (mThreadId != -1) {
            if (oldDraft == null) {
                oldDraft = "";
            }
            if (mMessage == null) {
                mMessage = "";
            }
            if (!oldDraft.equals(mMessage)) {
                Runnable draftSave = new DraftSaveTask(mThreadId, mMessage, context);
                new Thread(draftSave).start();
            }
        }
    }
}
