/*
 * Reads stored MMS messages back out of the app's Conversations provider and turns each message's
 * part rows into MessagePart lists wrapped in a MessageGroup. findMessage does this for one
 * message id and returns a single group or null. loadMessages does it for every matching message
 * in a thread and appends the groups to the caller's list. Both first query conversations/messages
 * for message_id values, then query mms_parts by message_id. Each part's content_type is mapped to
 * a kind code, with sizes taken from the row or from DimensionUtils.
 */
package project.awsms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import project.awsms.conversation.DimensionUtils;

public class MessageLoader {

    /**
     * Returns the group for messageId within threadId. It returns null when the cursor is null, no
     * message row matches, or none of the message's parts has a recognized type.
     */
    public static MessageGroup findMessage(Context context, DimensionUtils dimensionUtils, long threadId, long messageId) {
        // The selection is built inline, so threadId 42 and messageId 9 give thread_id='42' AND
        // type='1' AND message_id='9'. Only the first matching row is read.
        Cursor messageIdCursor = context.getContentResolver().query(Uri.parse("content://project.awsms.Conversations/conversations/messages"),
                new String[] {"message_id"}, "thread_id='" + Long.toString(threadId) + "' AND type='1' AND message_id='" + Long.toString(messageId) + "'", null, "date DESC");
        if (messageIdCursor != null && messageIdCursor.moveToFirst()) {
            // message_id is the key used to find this message's rows in mms_parts.
            long mmsId = messageIdCursor.getLong(messageIdCursor.getColumnIndexOrThrow("message_id"));
            Cursor partCursor = context.getContentResolver().query(Uri.parse("content://project.awsms.Conversations/mms_parts"), null, "message_id = ?", new String[]{Long.toString(mmsId)}, null);
            ArrayList<MessagePart> messages = new ArrayList<>();
            if (partCursor != null) {
                while (partCursor.moveToNext()) {
                    String mmsPartType = partCursor.getString(partCursor.getColumnIndexOrThrow("content_type"));

                    // Parts without a content type are skipped rather than mapped.
                    if (mmsPartType == null) { continue; }

                    // String.matches requires the whole string to match. This exact GIF test must
                    // come before image/.*, or GIFs would fall into the generic image branch. The
                    // second constructor argument codes the kind as passed in these branches: 0
                    // text, 1 image, 2 video, 3 audio, 4 GIF.
                    if (mmsPartType.matches("image/gif")) {
                        long id = partCursor.getLong(partCursor.getColumnIndexOrThrow("_id"));
                        Uri uri = Uri.parse(partCursor.getString(partCursor.getColumnIndex("uri")));

                        float bitmap_width = partCursor.getInt(partCursor.getColumnIndex("width"));
                        float display_width = dimensionUtils.getMaxWidth();
                        // GIFs are scaled to fill the maximum display width while keeping the
                        // stored aspect ratio. For example, with a max width of 600, a 300 by 200
                        // part gives scale 2 and a height of 400.
                        float scale = display_width / bitmap_width;
                        int scaledheight = (int) (partCursor.getInt(partCursor.getColumnIndex("height")) * scale);
                        messages.add(new MessagePart(id, 4, "", uri, scaledheight, dimensionUtils.getMaxWidth()));


                    } else if (mmsPartType.matches("image/.*") ) {
                        long id = partCursor.getLong(partCursor.getColumnIndexOrThrow("_id"));
                        Uri uri = Uri.parse(partCursor.getString(partCursor.getColumnIndex("uri")));

                        int height = partCursor.getInt(partCursor.getColumnIndex("height"));
                        int width = partCursor.getInt(partCursor.getColumnIndex("width"));
                        // Other images keep their stored pixel height and width, unscaled.
                        messages.add(new MessagePart(id, 1, "", uri, height, width));

                    } else if (mmsPartType.matches("text/.*")) {
                        long id = partCursor.getLong(partCursor.getColumnIndexOrThrow("_id"));
                        String message = partCursor.getString(partCursor.getColumnIndex("mms_text"));
                        // Text parts take the mms_text column as their body, with no uri and zero
                        // size.
                        messages.add(new MessagePart(id, 0, message, null, 0, 0));

                    } else if (mmsPartType.matches("video/.*")) {
                        long id = partCursor.getLong(partCursor.getColumnIndexOrThrow("_id"));
                        Uri uri = Uri.parse(partCursor.getString(partCursor.getColumnIndex("uri")));
                        // Video parts get the maximum height and width from DimensionUtils rather
                        // than stored sizes.
                        messages.add(new MessagePart(id, 2, "", uri, dimensionUtils.getMaxHeight(), dimensionUtils.getMaxWidth()));
                    } else if (mmsPartType.matches("audio/.*")) {
                        long id = partCursor.getLong(partCursor.getColumnIndexOrThrow("_id"));
                        Uri uri = Uri.parse(partCursor.getString(partCursor.getColumnIndex("uri")));
                        // Audio parts carry only their uri, with zero size.
                        messages.add(new MessagePart(id, 3, "", uri, 0, 0));
                    }
                }
            }

            if (partCursor != null) {
                partCursor.close();
            }

            if (messages.size() > 0) {
                // The message cursor is closed here because returning skips the close below.
                messageIdCursor.close();
                return new MessageGroup((int)mmsId, messages);
            }
        }
        if (messageIdCursor != null) {
            messageIdCursor.close();
        }
        return null;
    }

    /**
     * Appends one MessageGroup per message in the thread that has at least one part of a
     * recognized type, newest first by date. Existing contents of store are kept.
     */
    public static void loadMessages(Context context, DimensionUtils dimensionUtils, final long threadId, ArrayList<MessageGroup> store) {
        // Matches every row of the thread with type '1'; for example, threadId 42 gives
        // thread_id='42' AND type='1'.
        Cursor messageIdCursor = context.getContentResolver().query(Uri.parse("content://project.awsms.Conversations/conversations/messages"), new String[]{"message_id"}, "thread_id='" + Long.toString(threadId) + "' AND type='1'", null, "date DESC");

        while (messageIdCursor.moveToNext()) {
            long mmsId = messageIdCursor.getLong(messageIdCursor.getColumnIndexOrThrow("message_id"));
            Cursor partCursor = context.getContentResolver().query(Uri.parse("content://project.awsms.Conversations/mms_parts"), null, "message_id = ?", new String[] {Long.toString(mmsId)}, null);
            ArrayList<MessagePart> messages = new ArrayList<>();
            if (partCursor != null) {
                while (partCursor.moveToNext()) {
                    String mmsPartType = partCursor.getString(partCursor.getColumnIndexOrThrow("content_type"));

                    if (mmsPartType == null) { continue; }

                    // Uses the same mapping as findMessage: the exact GIF test precedes image/.*,
                    // and GIF height is scaled to the maximum width.
                    if (mmsPartType.matches("image/gif")) {
                        long id = partCursor.getLong(partCursor.getColumnIndexOrThrow("_id"));
                        Uri uri = Uri.parse(partCursor.getString(partCursor.getColumnIndex("uri")));

                        float bitmap_width = partCursor.getInt(partCursor.getColumnIndex("width"));
                        float display_width = dimensionUtils.getMaxWidth();
                        float scale = display_width / bitmap_width;
                        int scaledheight = (int) (partCursor.getInt(partCursor.getColumnIndex("height")) * scale);
                        messages.add(new MessagePart(id, 4, "", uri, scaledheight, dimensionUtils.getMaxWidth()));

                    } else if (mmsPartType.matches("image/.*")) {
                        long id = partCursor.getLong(partCursor.getColumnIndexOrThrow("_id"));
                        Uri uri = Uri.parse(partCursor.getString(partCursor.getColumnIndex("uri")));

                        int height = partCursor.getInt(partCursor.getColumnIndex("height"));
                        int width = partCursor.getInt(partCursor.getColumnIndex("width"));
                        messages.add(new MessagePart(id, 1, "", uri, height, width));

                    } else if (mmsPartType.matches("text/.*")) {
                        long id = partCursor.getLong(partCursor.getColumnIndexOrThrow("_id"));
                        String message = partCursor.getString(partCursor.getColumnIndex("mms_text"));
                        messages.add(new MessagePart(id, 0, message, null, 0, 0));

                    } else if (mmsPartType.matches("video/.*")) {
                        long id = partCursor.getLong(partCursor.getColumnIndexOrThrow("_id"));
                        Uri uri = Uri.parse(partCursor.getString(partCursor.getColumnIndex("uri")));
                        // Here video parts use the maximum width for both height and width.
                        messages.add(new MessagePart(id, 2, "", uri, dimensionUtils.getMaxWidth(), dimensionUtils.getMaxWidth()));
                    } else if (mmsPartType.matches("audio/.*")) {
                        long id = partCursor.getLong(partCursor.getColumnIndexOrThrow("_id"));
                        Uri uri = Uri.parse(partCursor.getString(partCursor.getColumnIndex("uri")));
                        messages.add(new MessagePart(id, 3, "", uri, 0, 0));
                    }
                }
            }

            // A message whose parts were all skipped adds no group, so store may gain fewer groups
            // than the thread has messages.
            if (messages.size() > 0) {
                store.add(new MessageGroup((int) mmsId, messages));
            }

            if (partCursor != null) {
                partCursor.close();
            }

        }
        messageIdCursor.close();
    }
}
