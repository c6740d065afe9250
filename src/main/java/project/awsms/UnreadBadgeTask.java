package project.awsms;

import android.content.Context;
import android.content.Intent;

import project.awsms.conversation.MessageUtils;

/**
 * Keeps the unread count shown on the launcher icon in step with the message store. Launchers
 * that draw badges listen for the BADGE_COUNT_UPDATE broadcast naming this package and its
 * launcher activity; a count of 0 clears the badge.
 */
public class UnreadBadgeTask {

    public static int countUnread(Context context) {
        return MessageUtils.getUnreadCount(context);
    }

    public static void updateBadge(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", MainActivity.class.getName());
        context.sendBroadcast(intent);
    }
}
