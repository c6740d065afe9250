/*
 * Reacts to taps on conversation rows. A tap opens a thread, or in select mode toggles its
 * selection; a long tap enters select mode; loadContacts shows a thread's recipients. Row data
 * comes from the adapter's cursor, which is moved to the tapped position before reading, so the
 * adapter cursor's position changes as a side effect. Opening a thread marks it read in the
 * background only if it has unread messages, registers the conversation with MainActivity, and
 * then shows it.
 */
package project.awsms.ui.conversations;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import project.awsms.MainActivity;
import project.awsms.MarkReadTask;
import project.awsms.NConversationProvider;
import project.awsms.RecipientInfo;
import project.awsms.avatar.ContactDialogs;
import project.awsms.conversation.ConversationLoader;

class ConversationItemHandler implements ConversationItemListener {
    final ConversationsFragment fragment;

    ConversationItemHandler(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds one RecipientInfo per recipients row of thread id, then shows them in a dialog in the app's
     * font. No rows still opens the dialog with an empty list.
     */
    @Override
    public void loadContacts(long id) {
        ArrayList<RecipientInfo> recipientInfos = new ArrayList<>();
        // The selection is the thread id written as text, so one query returns every recipients
        // row of that thread.
        Cursor cursor = fragment.getActivity()
                .getContentResolver().query(NConversationProvider.recipientsUri,
                        null, "thread_id" + "=" + Long.toString(id), null, null);
        while (cursor.moveToNext()) {
            RecipientInfo recipientInfo = new RecipientInfo();
            recipientInfo.setContactId(cursor.getLong(cursor.getColumnIndex("contact_id")));
            recipientInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            recipientInfo.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
            recipientInfo.setInitials(cursor.getString(cursor.getColumnIndex("avatar_initials")));
            recipientInfo.setAvatarColor(cursor.getInt(cursor.getColumnIndex("avatar_color")));
            recipientInfo.setPhotoSelect(cursor.getInt(cursor.getColumnIndex("photo_select")));
            recipientInfo.setPhotoUri(cursor.getString(cursor.getColumnIndex("photo_uri")));
            recipientInfos.add(recipientInfo);
        }
        cursor.close();

        ContactDialogs.showRecipientDialog(fragment.getActivity(), id,
                recipientInfos, fragment.appSettings.getFontProvider().getTypeface(fragment.appSettings.getFontSettings().getFontWeight()));
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        if (fragment.selectMode) {
            fragment.toggleSelect(id);
        } else {
            Cursor cursor = fragment.conversationAdapter.getCursor();
            // conversationFromCursor below reads whichever row the cursor is on, so this move must
            // come before that call.
            cursor.moveToPosition(position);
            int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
            int messageCount = cursor.getInt(cursor.getColumnIndex("message_count"));

            // Example: an unread_count of 3 starts a MarkReadTask for this id, while 0 skips the
            // task entirely.
            if (unreadCount > 0) {
                new MarkReadTask(fragment.getActivity(), true, id)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
            }

            ((MainActivity) fragment.getActivity()).addThreadItem(ConversationLoader.conversationFromCursor(cursor));

            fragment.showThreadWithId(id);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position, long id) {
        if (!fragment.selectMode) {
            Cursor cursor = fragment.conversationAdapter.getCursor();
            cursor.moveToPosition(position);
            int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
            int pinned = cursor.getInt(cursor.getColumnIndex("pinned"));
            int notifications = cursor.getInt(cursor.getColumnIndex("notifications_select"));

            // The toolbar's unread, pin and notification buttons are seeded from the long-pressed
            // row before select mode starts.
            fragment.toolbar.setUnreadCount(unreadCount);
            fragment.toolbar.setPin(pinned);
            fragment.toolbar.setNotification(notifications);

            fragment.startSelectMode();
        } fragment.toggleSelect(id);

        // Returning true consumes the long press, so no click is delivered for it.
        return true;
    }
}
