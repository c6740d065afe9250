/*
 * Resolves where each conversation-list column sits in a cursor, once, so rows can be read by
 * index instead of by name on every bind. Each field holds the result of Cursor.getColumnIndex for
 * one column name, which is -1 when the cursor has no such column. The indices describe only
 * cursors with the same projection as the one given; a cursor with a different column set needs a
 * new instance. Nothing is refreshed after construction.
 */
package project.awsms.ui.conversations;

import android.database.Cursor;

class ConversationColumnIndices {
    int idColumn;
    int conversationAvatarColorColumn;
    int conversationAvatarInitialsColumn;
    int conversationTypeColumn;
    private int draftColumn;
    int pinnedColumn;
    int dateColumn;
    int textColumn;
    int typeColumn;
    private int conversationStatusColumn;
    int messageStatusColumn;
    private int addressColumn;
    int contentTypeColumn;
    int mmsTextColumn;
    private int heightColumn;
    private int widthColumn;
    private int uriColumn;
    int nameColumn;
    int firstNameColumn;
    private int phoneNumberColumn;
    int avatarColorColumn;
    int avatarInitialsColumn;
    int photoSelectColumn;
    int photoUriColumn;
    int notificationsSelectColumn;
    int messageCountColumn;
    int unreadCountColumn;
    int draftIndex;

    /**
     * Only the cursor's column names are read here, not its rows or position, so any cursor
     * position works, including an empty cursor.
     */
    public ConversationColumnIndices(Cursor cursor) {
        idColumn = cursor.getColumnIndex("_id");
        conversationAvatarColorColumn = cursor.getColumnIndex("conversation_avatar_color");
        conversationAvatarInitialsColumn = cursor.getColumnIndex("conversation_avatar_initials");
        conversationTypeColumn = cursor.getColumnIndex("conversation_type");
        draftColumn = cursor.getColumnIndex("draft");
        pinnedColumn = cursor.getColumnIndex("pinned");
        dateColumn = cursor.getColumnIndex("date");
        textColumn = cursor.getColumnIndex("text");
        typeColumn = cursor.getColumnIndex("type");
        conversationStatusColumn = cursor.getColumnIndex("conversation_status");
        messageStatusColumn = cursor.getColumnIndex("message_status");
        addressColumn = cursor.getColumnIndex("address");
        contentTypeColumn = cursor.getColumnIndex("content_type");
        mmsTextColumn = cursor.getColumnIndex("mms_text");
        heightColumn = cursor.getColumnIndex("height");
        widthColumn = cursor.getColumnIndex("width");
        uriColumn = cursor.getColumnIndex("uri");
        nameColumn = cursor.getColumnIndex("name");
        firstNameColumn = cursor.getColumnIndex("first_name");
        phoneNumberColumn = cursor.getColumnIndex("phone_number");
        avatarColorColumn = cursor.getColumnIndex("avatar_color");
        avatarInitialsColumn = cursor.getColumnIndex("avatar_initials");
        // The *_select columns hold ints; for example, the long-click handler in this package
        // reads notifications_select with getInt.
        photoSelectColumn = cursor.getColumnIndex("photo_select");
        photoUriColumn = cursor.getColumnIndex("photo_uri");
        notificationsSelectColumn = cursor.getColumnIndex("notifications_select");
        messageCountColumn = cursor.getColumnIndex("message_count");
        unreadCountColumn = cursor.getColumnIndex("unread_count");
        draftIndex = cursor.getColumnIndex("draft");
    }
}
