/*
 * Builds message notifications for a conversation thread with reply and mark-as-read actions and a
 * wearable second page of recent history. Both public methods wire the same pair of actions: a
 * reply PendingIntent to ReplyIntentService with a RemoteInput whose canned choices come from the
 * stored wear responses, and a read PendingIntent to MarkAsReadService, each carrying the thread
 * id and a notification id. buildHistory reads the thread's recipients and then its newest
 * messages to assemble lines with bold sender prefixes. buildWearExtender returns an extender for
 * a caller to attach, while notifyWithActions posts the notification itself.
 */
package project.awsms;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import java.util.ArrayList;

import project.awsms.wear.WearResponsesProvider;

public class NotificationActions {
    /**
     * Both intents carry notification id -1 here, unlike notifyWithActions, which passes the real
     * id; a non-null bitmap becomes the wearable background.
     */
    public static NotificationCompat.WearableExtender buildWearExtender(Context context, long threadId, Bitmap bitmap) {
        // Request codes come from the clock truncated to int, so calls made at different times get
        // distinct PendingIntents and FLAG_UPDATE_CURRENT does not overwrite another thread's
        // extras; the reply and read codes may be equal within one call, which does not merge them
        // because the intents name different services.
        int replyIndex = (int) System.currentTimeMillis();
        Intent replyIntent = new Intent(context, ReplyIntentService.class);
        replyIntent.putExtra("thread_id", threadId);
        replyIntent.putExtra("notification_id", -1);
        PendingIntent replyPendingIntent = PendingIntent.getService(context, replyIndex, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String[] choices = loadWearResponses(context);
        // The typed or spoken reply comes back in the result bundle under the key
        // extra_voice_reply; choices may be an empty array when no responses are stored.
        RemoteInput remoteInput = new RemoteInput.Builder("extra_voice_reply").setLabel("reply").setChoices(choices).build();
        NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(R.drawable.ic_chat_white_24dp, "Reply", replyPendingIntent).addRemoteInput(remoteInput).build();

        int readIndex = (int) System.currentTimeMillis();
        Intent markAsReadIntent = new Intent(context, MarkAsReadService.class);
        markAsReadIntent.putExtra("thread_id", threadId);
        markAsReadIntent.putExtra("notification_id", -1);
        PendingIntent readPendingIntent = PendingIntent.getService(context, readIndex, markAsReadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action readAction = new NotificationCompat.Action.Builder(R.drawable.ic_done_all_white_24dp, "Read", readPendingIntent).build();

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle("Page 2").bigText(buildHistory(context, threadId));
        Notification secondPageNotification = new NotificationCompat.Builder(context).setStyle(style).build();

        if (bitmap != null) {
            return new NotificationCompat.WearableExtender().addPage(secondPageNotification).setBackground(bitmap).addAction(replyAction).addAction(readAction);
        }
        else {
            return new NotificationCompat.WearableExtender().addPage(secondPageNotification).addAction(replyAction).addAction(readAction);
        }
    }

    /**
     * Posting under notificationId means a later call with the same id replaces this notification;
     * the same id travels in both action intents.
     */
    public static void notifyWithActions(Context context, ConversationSummary summary, int notificationId) {
        int replyIndex = (int) System.currentTimeMillis();
        Intent replyIntent = new Intent(context, ReplyIntentService.class);
        replyIntent.putExtra("thread_id", summary.getThreadId());
        replyIntent.putExtra("notification_id", notificationId);
        PendingIntent replyPendingIntent = PendingIntent.getService(context, replyIndex, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String[] choices = loadWearResponses(context);
        RemoteInput remoteInput = new RemoteInput.Builder("extra_voice_reply").setLabel("reply").setChoices(choices).build();
        NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(R.drawable.ic_chat_white_24dp, "Reply", replyPendingIntent).addRemoteInput(remoteInput).build();

        int readIndex = (int) System.currentTimeMillis();
        Intent markAsReadIntent = new Intent(context, MarkAsReadService.class);
        markAsReadIntent.putExtra("thread_id", summary.getThreadId());
        markAsReadIntent.putExtra("notification_id", notificationId);
        PendingIntent readPendingIntent = PendingIntent.getService(context, readIndex, markAsReadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action readAction = new NotificationCompat.Action.Builder(R.drawable.ic_done_all_white_24dp, "Read", readPendingIntent).build();

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle("Page 2").bigText(buildHistory(context, summary.getThreadId()));
        Notification secondPageNotification = new NotificationCompat.Builder(context).setStyle(style).build();

        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle((CharSequence) summary.getTitle())
                .setContentText(summary.getSummary())
                .setSmallIcon(R.drawable.message_recieved)
                .setGroup("grouped_notification")
                .addAction(replyAction)
                .addAction(readAction)
                .extend(new NotificationCompat.WearableExtender().addPage(secondPageNotification)).build();

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        managerCompat.notify(notificationId, notification);
    }

    /**
     * The array is sized from getCount and filled row by row from the response column; a null
     * cursor yields an empty array, so the reply offers no canned choices.
     */
    private static String[] loadWearResponses(Context context) {
        Cursor cursor = context.getContentResolver().query(WearResponsesProvider.contentUri, null, null, null, null);
        String[] result = new String[0];
        if (cursor != null) {
            result = new String[cursor.getCount()];
            int count = 0;
            while (cursor.moveToNext()) {
                result[count] = cursor.getString(cursor.getColumnIndex("response"));
                count++;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * One recipient selects the one-to-one path over messagesUri rows of type 0; otherwise
     * messagesViewUri text/plain parts are read and the sender is matched by address. Both paths
     * take at most the 20 newest messages, newest first, and treat message_status 10 as sent by
     * the other party and anything else as sent by me.
     */
    private static SpannableStringBuilder buildHistory(Context context, long threadId) {
        String history;
        ArrayList<SpanRange> spans = new ArrayList<SpanRange>();
        String me = context.getResources().getString(R.string.me);
        String messageText = "";
        String from = "";
        int messageType = -1;
        Cursor cursor = context.getContentResolver().query(NConversationProvider.recipientsUri, null, "thread_id = '" + threadId + "'", null, null);
        ArrayList<String> phone_numbers = new ArrayList<String>();
        ArrayList<String> first_names = new ArrayList<String>();
        // Whitespace is stripped from each number, and the two lists stay index-aligned, which the
        // sender lookup below relies on.
        while (cursor.moveToNext()) {
            phone_numbers.add(cursor.getString(cursor.getColumnIndex("phone_number")).replaceAll("\\s+", ""));
            first_names.add(cursor.getString(cursor.getColumnIndex("first_name")));
        }
        cursor.close();
        // Zero recipients also take the group branch, where incoming messages then get an empty
        // sender prefix.
        if (phone_numbers.size() == 1) {
            cursor = context.getContentResolver().query(NConversationProvider.messagesUri, null, "thread_id = '" + threadId + "' AND type = '0'", null, "date desc limit " + 20);
            History: {
                history = "";
                while (cursor.moveToNext()) {
                    messageText = cursor.getString(cursor.getColumnIndex("text"));
                    messageType = cursor.getInt(cursor.getColumnIndex("message_status"));
                    if (messageType == 10) {
                        from = first_names.get(0) + ": ";
                    }
                    else {
                        from = me + ": ";
                    }
                    // The span covers only the sender prefix: after "Ann: hi\n\n" (9 chars), a
                    // next prefix "Me: " gives the span 9 to 13.
                    spans.add(new SpanRange(history.length(), history.length() + from.length()));
                    history += from + messageText + "\n\n";
                }
            }
            cursor.close();
        }
        else {
            History: {
                cursor = context.getContentResolver().query(NConversationProvider.messagesViewUri, null, "thread_id = '" + threadId + "' AND content_type = 'text/plain'", null, "date desc limit " + 20);
                history = "";
                while (cursor.moveToNext()) {
                    messageText = cursor.getString(cursor.getColumnIndex("mms_text"));
                    messageType = cursor.getInt(cursor.getColumnIndex("message_status"));
                    if (messageType == 10) {
                        String address = cursor.getString(cursor.getColumnIndex("address"));
                        from = "";
                        // The first recipient whose number matches wins, and setting i to the size
                        // ends the loop; with no match, from stays empty and an empty span is
                        // still recorded.
                        for (int i = 0; i < phone_numbers.size(); i++) {
                            if (PhoneNumberUtils.compare(address, phone_numbers.get(i))) {
                                from = first_names.get(i) + ": ";
                                i = phone_numbers.size();
                            }
                        }
                    }
                    else {
                        from = me + ": ";
                    }
                    spans.add(new SpanRange(history.length(), history.length() + from.length()));
                    // Group lines are separated by one newline, one-to-one lines by two.
                    history += from + messageText + "\n";
                }
                cursor.close();
            }
        }
        SpannableStringBuilder notificationSpannable = new SpannableStringBuilder(history);
        for (int i = 0; i < spans.size(); i++) {
            notificationSpannable.setSpan(new StyleSpan(Typeface.BOLD), spans.get(i).getStart(), spans.get(i).getEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return notificationSpannable;
    }
}
