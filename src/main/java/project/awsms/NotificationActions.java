package project.awsms;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.bi;
import android.support.v4.app.bk;
import android.support.v4.app.bm;
import android.support.v4.app.bn;
import android.support.v4.app.cb;
import android.support.v4.app.cr;
import android.support.v4.app.dd;
import android.support.v4.app.df;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import java.util.ArrayList;

import project.awsms.wear.WearResponsesProvider;

public class NotificationActions {
    public static cb buildWearExtender(Context context, long threadId, Bitmap bitmap) {
        int replyIndex = (int) System.currentTimeMillis();
        Intent replyIntent = new Intent(context, ReplyIntentService.class);
        replyIntent.putExtra("thread_id", threadId);
        replyIntent.putExtra("notification_id", -1);
        PendingIntent replyPendingIntent = PendingIntent.getService(context, replyIndex, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String[] choices = loadWearResponses(context);
        dd remoteInput = new df("extra_voice_reply").a("reply").a(choices).a();
        bi replyAction = new bk(R.drawable.ic_chat_white_24dp, "Reply", replyPendingIntent).a(remoteInput).a();

        int readIndex = (int) System.currentTimeMillis();
        Intent markAsReadIntent = new Intent(context, MarkAsReadService.class);
        markAsReadIntent.putExtra("thread_id", threadId);
        markAsReadIntent.putExtra("notification_id", -1);
        PendingIntent readPendingIntent = PendingIntent.getService(context, readIndex, markAsReadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        bi readAction = new bk(R.drawable.ic_done_all_white_24dp, "Read", readPendingIntent).a();

        bm style = new bm();
        style.a("Page 2").b(buildHistory(context, threadId));
        Notification secondPageNotification = new bn(context).a(style).b();

        if (bitmap != null) {
            return new cb().a(secondPageNotification).a(bitmap).a(replyAction).a(readAction);
        }
        else {
            return new cb().a(secondPageNotification).a(replyAction).a(readAction);
        }
    }

    public static void notifyWithActions(Context context, ConversationSummary summary, int notificationId) {
        int replyIndex = (int) System.currentTimeMillis();
        Intent replyIntent = new Intent(context, ReplyIntentService.class);
        replyIntent.putExtra("thread_id", summary.getThreadId());
        replyIntent.putExtra("notification_id", notificationId);
        PendingIntent replyPendingIntent = PendingIntent.getService(context, replyIndex, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String[] choices = loadWearResponses(context);
        dd remoteInput = new df("extra_voice_reply").a("reply").a(choices).a();
        bi replyAction = new bk(R.drawable.ic_chat_white_24dp, "Reply", replyPendingIntent).a(remoteInput).a();

        int readIndex = (int) System.currentTimeMillis();
        Intent markAsReadIntent = new Intent(context, MarkAsReadService.class);
        markAsReadIntent.putExtra("thread_id", summary.getThreadId());
        markAsReadIntent.putExtra("notification_id", notificationId);
        PendingIntent readPendingIntent = PendingIntent.getService(context, readIndex, markAsReadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        bi readAction = new bk(R.drawable.ic_done_all_white_24dp, "Read", readPendingIntent).a();

        bm style = new bm();
        style.a("Page 2").b(buildHistory(context, summary.getThreadId()));
        Notification secondPageNotification = new bn(context).a(style).b();

        Notification notification = new bn(context)
                .a((CharSequence) summary.getTitle())
                .b(summary.getSummary())
                .a(R.drawable.message_recieved)
                .b("grouped_notification")
                .a(replyAction)
                .a(readAction)
                .a(new cb().a(secondPageNotification)).b();

        cr managerCompat = cr.a(context);
        managerCompat.a(notificationId, notification);
    }

    private static String[] loadWearResponses(Context context) {
        Cursor cursor = context.getContentResolver().query(WearResponsesProvider.CONTENT_URI, null, null, null, null);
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

    private static SpannableStringBuilder buildHistory(Context context, long threadId) {
        String history;
        ArrayList<SpanRange> spans = new ArrayList<SpanRange>();
        String me = context.getResources().getString(R.string.me);
        String messageText = "";
        String from = "";
        int messageType = -1;
        Cursor cursor = context.getContentResolver().query(NConversationProvider.PARTICIPANTS_URI, null, "thread_id = '" + threadId + "'", null, null);
        ArrayList<String> phone_numbers = new ArrayList<String>();
        ArrayList<String> first_names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            phone_numbers.add(cursor.getString(cursor.getColumnIndex("phone_number")).replaceAll("\\s+", ""));
            first_names.add(cursor.getString(cursor.getColumnIndex("first_name")));
        }
        cursor.close();
        if (phone_numbers.size() == 1) {
            cursor = context.getContentResolver().query(NConversationProvider.MESSAGES_URI, null, "thread_id = '" + threadId + "' AND type = '0'", null, "date desc limit " + 20);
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
                    spans.add(new SpanRange(history.length(), history.length() + from.length()));
                    history += from + messageText + "\n\n";
                }
            }
            cursor.close();
        }
        else {
            History: {
                cursor = context.getContentResolver().query(NConversationProvider.MMS_URI, null, "thread_id = '" + threadId + "' AND content_type = 'text/plain'", null, "date desc limit " + 20);
                history = "";
                while (cursor.moveToNext()) {
                    messageText = cursor.getString(cursor.getColumnIndex("mms_text"));
                    messageType = cursor.getInt(cursor.getColumnIndex("message_status"));
                    if (messageType == 10) {
                        String address = cursor.getString(cursor.getColumnIndex("address"));
                        from = "";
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
                    history += from + messageText + "\n";
                }
                cursor.close();
            }
        }
        SpannableStringBuilder notificationSpannable = new SpannableStringBuilder(history);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        for (int i = 0; i < spans.size(); i++) {
            notificationSpannable.setSpan(new StyleSpan(Typeface.BOLD), spans.get(i).getStart(), spans.get(i).getEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return notificationSpannable;
    }
}
