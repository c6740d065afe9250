/*
 * Utility methods for the message screens: an unread total across conversations, the first
 * URL-shaped word in a text, and a thumbnail link for a video link.
 */
package project.awsms.conversation;

import android.content.Context;
import android.database.Cursor;

import java.net.MalformedURLException;
import java.net.URL;

import project.awsms.NConversationProvider;

public class MessageUtils {

    /**
     * Adds up unread_count over the conversation-view rows whose conversation_status is 0, 1 or 3;
     * rows with any other status are skipped. It returns 0 when the query gives no cursor.
     */
    public static int getUnreadCount(Context context) {
        Cursor cursor = context.getContentResolver().query(
                NConversationProvider.conversationViewUri,
                new String[]{"unread_count", "conversation_status"},
                null, null, null);
        int unreadCount = 0;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex("conversation_status"));

                if (status == 0
                        || status == 1
                        || status == 3) {
                    unreadCount += cursor.getInt(cursor.getColumnIndex("unread_count"));
                }
            }

            cursor.close();
        }

        return unreadCount;
    }

    public static String extractFirstUrl(String input) {
        String url;
        if (input == null) {
            return null;
        }
        // Words are split on runs of whitespace, and the first word that java.net.URL accepts is
        // returned. A word with no protocol prefix throws MalformedURLException and is skipped, so
        // a bare host name is not found.
        String[] words = input.split("\\s+");

        for (String word : words) {
            try {
                url = new URL(word).toString();
                return url;
            } catch (MalformedURLException e) {
            }
        }
        return null;
    }

    /**
     * The link must be non-null. For youtube.com links, the id is the text after the last "v=".
     * For short links, the id is the last "/" segment.
     */
    public static String getYoutubeThumbnail(String link) {
        if (link.contains("http://youtu.be") || link.contains("https://youtu.be") || link.contains("youtube.com")) {
            String[] idArray;

            if (link.contains("youtube.com")) {
                idArray = link.split("v=");
            } else {
                idArray = link.split("/");
            }

            // These replacements remove leftover watch and feature parameters from the id piece;
            // any other trailing query text remains part of the id.
            idArray[idArray.length - 1] = idArray[idArray.length - 1].replace("watch?v=", "");
            idArray[idArray.length - 1] = idArray[idArray.length - 1].replace("&feature=youtu.be", "");

            String thumbnailLink = "http://img.youtube.com/vi/" + idArray[idArray.length - 1] + "/hqdefault.jpg";
            return thumbnailLink;
        } else {
            return null;
        }
    }
}
