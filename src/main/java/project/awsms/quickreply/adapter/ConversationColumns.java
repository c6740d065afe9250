/*
 * Looks up each named column of a conversation cursor once, in the constructor, and keeps the
 * positions in fields so row-reading code can call cursor getters by index instead of by name.
 * Cursor.getColumnIndex returns -1 for a column the cursor lacks, so any field may hold -1 when
 * the query leaves that column out.
 */
package project.awsms.quickreply.adapter;

import android.database.Cursor;

class ConversationColumns {
    /**
     * The indexes reflect only this cursor's projection, so a cursor with a different column set
     * needs its own instance.
     */
    public ConversationColumns(Cursor cursor) {
        // Position of the "_id" column; for example, if the projection lists "_id" first, this is
        // 0.
        idIndex = cursor.getColumnIndex("_id");
        conversationAvatarColorIndex = cursor.getColumnIndex("conversation_avatar_color");
        conversationAvatarInitialsIndex = cursor.getColumnIndex("conversation_avatar_initials");
        conversationTypeIndex = cursor.getColumnIndex("conversation_type");
        draftIndex = cursor.getColumnIndex("draft");
        pinnedIndex = cursor.getColumnIndex("pinned");
        dateIndex = cursor.getColumnIndex("date");
        textIndex = cursor.getColumnIndex("text");
        typeIndex = cursor.getColumnIndex("type");
        conversationStatusIndex = cursor.getColumnIndex("conversation_status");
        messageStatusIndex = cursor.getColumnIndex("message_status");
        addressIndex = cursor.getColumnIndex("address");
        contentTypeIndex = cursor.getColumnIndex("content_type");
        mmsTextIndex = cursor.getColumnIndex("mms_text");
        heightIndex = cursor.getColumnIndex("height");
        widthIndex = cursor.getColumnIndex("width");
        uriIndex = cursor.getColumnIndex("uri");
        nameIndex = cursor.getColumnIndex("name");
        firstNameIndex = cursor.getColumnIndex("first_name");
        phoneNumberIndex = cursor.getColumnIndex("phone_number");
        avatarColorIndex = cursor.getColumnIndex("avatar_color");
        avatarInitialsIndex = cursor.getColumnIndex("avatar_initials");
        photoSelectIndex = cursor.getColumnIndex("photo_select");
        photoUriIndex = cursor.getColumnIndex("photo_uri");
        notificationsSelectIndex = cursor.getColumnIndex("notifications_select");
        messageCountIndex = cursor.getColumnIndex("message_count");
        unreadCountIndex = cursor.getColumnIndex("unread_count");
        // Looks up "draft" again, so draftAltIndex and draftIndex always hold the same position.
        draftAltIndex = cursor.getColumnIndex("draft");
    }

    int idIndex;
    int conversationAvatarColorIndex;
    int conversationAvatarInitialsIndex;
    private int draftIndex;
    int pinnedIndex;
    int conversationTypeIndex;
    int dateIndex;
    int textIndex;
    int typeIndex;
    private int conversationStatusIndex;
    int messageStatusIndex;
    private int addressIndex;
    int contentTypeIndex;
    int mmsTextIndex;
    private int heightIndex;
    private int widthIndex;
    private int uriIndex;
    int nameIndex;
    int firstNameIndex;
    private int phoneNumberIndex;
    int avatarColorIndex;
    int avatarInitialsIndex;
    /**
     * Package-visible counterpart of the private draftIndex, giving the other adapter classes
     * access to the draft column.
     */
    int draftAltIndex;
    int photoSelectIndex;
    int photoUriIndex;
    int notificationsSelectIndex;
    int messageCountIndex;
    int unreadCountIndex;
}
