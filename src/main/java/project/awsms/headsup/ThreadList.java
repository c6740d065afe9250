package project.awsms.headsup;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;

import project.awsms.ConversationSummary;
import project.awsms.NConversationProvider;
import project.awsms.ThreadNotificationSettings;
import project.awsms.settings2.NotificationSettings;

/**
 * The unread threads a heads-up shows, newest first, picked as the notifications pick them (unread,
 * notifications on, not status 2) and worded by ConversationSummary, so a thread's privacy setting
 * applies. The list object handed out by getConversations is kept for the service's life: reload
 * changes it in place and tells the listener what was added, updated or removed.
 */
class ThreadList {
    private final Context context;
    private final ArrayList<MessageItem> conversations;
    private ThreadListener listener;

    ThreadList(Context context) {
        this.context = context;
        conversations = load();
    }

    ArrayList<MessageItem> getConversations() {
        return conversations;
    }

    void setListener(ThreadListener listener) {
        this.listener = listener;
    }

    /**
     * Threads no longer unread leave the list first, then new threads are appended and changed
     * ones (new unread count or newer message) replaced where they stand.
     */
    void reload() {
        ArrayList<MessageItem> fresh = load();

        for (int i = conversations.size() - 1; i >= 0; i--) {
            long threadId = conversations.get(i).threadId();
            if (indexOf(fresh, threadId) == -1) {
                conversations.remove(i);
                if (listener != null)
                    listener.onThreadRemoved(threadId);
            }
        }

        for (int i = 0; i < fresh.size(); i++) {
            MessageItem item = fresh.get(i);
            int index = indexOf(conversations, item.threadId());
            if (index == -1) {
                conversations.add(item);
                if (listener != null)
                    listener.onThreadAdded(item.threadId());
            } else if (conversations.get(index).unread() != item.unread() || conversations.get(index).time() != item.time()) {
                conversations.set(index, item);
                if (listener != null)
                    listener.onThreadUpdated(item.threadId());
            }
        }
    }

    private static int indexOf(ArrayList<MessageItem> items, long threadId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).threadId() == threadId)
                return i;
        }
        return -1;
    }

    private ArrayList<MessageItem> load() {
        ArrayList<MessageItem> items = new ArrayList<>();
        NotificationSettings defaults = new NotificationSettings(context);

        Cursor cursor = context.getContentResolver().query(NConversationProvider.conversationViewUri,
                new String[]{"_id", "unread_count", "date"},
                "unread_count > 0 AND notifications_select = 1 AND conversation_status != 2", null, "date DESC");
        if (cursor == null)
            return items;

        while (cursor.moveToNext()) {
            long threadId = cursor.getLong(cursor.getColumnIndex("_id"));

            ThreadNotificationSettings threadSettings = new ThreadNotificationSettings(context, threadId);
            threadSettings.applyDefaults(defaults);
            ConversationSummary summary = new ConversationSummary(context);
            summary.setSettings(threadSettings);
            if (!summary.load(threadId))
                continue;

            StringBuilder content = new StringBuilder();
            ArrayList<SpannableStringBuilder> lines = summary.getLines();
            for (int i = 0; i < lines.size(); i++) {
                if (i != 0)
                    content.append("\n");
                content.append(lines.get(i));
            }

            ArrayList<String> addresses = new ArrayList<>();
            ArrayList<PhotoEntry> photos = new ArrayList<>();
            String initials = "";
            Cursor recipients = context.getContentResolver().query(NConversationProvider.recipientsUri, null,
                    "thread_id = " + Long.toString(threadId), null, null);
            while (recipients.moveToNext()) {
                int avatarColor = recipients.getInt(recipients.getColumnIndex("avatar_color"));
                addresses.add(recipients.getString(recipients.getColumnIndex("phone_number")));
                // colorValue holds the palette index too: ThumbnailTask resolves it through
                // AvatarPrefs.getAvatarColor.
                photos.add(new PhotoEntry(recipients.getString(recipients.getColumnIndex("photo_uri")), avatarColor,
                        avatarColor, recipients.getInt(recipients.getColumnIndex("photo_select"))));
                if (recipients.isFirst())
                    initials = recipients.getString(recipients.getColumnIndex("avatar_initials"));
            }
            recipients.close();

            String title = summary.getTitle();
            items.add(new MessageItem(threadId, cursor.getLong(cursor.getColumnIndex("date")),
                    cursor.getInt(cursor.getColumnIndex("unread_count")), title, title,
                    summary.getSummary().toString(), content.toString(),
                    addresses.toArray(new String[addresses.size()]), initials, photos));
        }
        cursor.close();

        return items;
    }
}
