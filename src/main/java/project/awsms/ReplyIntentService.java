/*
 * Sends a reply typed or spoken into a notification's remote input to every recipient of the
 * thread named in the intent, then marks that thread read and cancels the notification.
 * onHandleIntent looks up the thread's phone numbers, and sendReply builds the sending library's
 * settings from shared preferences and sends the message; if sending throws, handling stops early.
 * Because redelivery is enabled, an intent whose handling was cut off by the process dying is
 * delivered again.
 */
package project.awsms;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;

import com.klinker.android.send_message.Transaction;

import java.util.ArrayList;

public class ReplyIntentService extends IntentService {

    public ReplyIntentService(String name) {
        super(name);
        setIntentRedelivery(true);
    }

    public ReplyIntentService() {
        super("Send SMS");
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing remote input result becomes an empty message, which sendReply then skips.
        String message = getVoiceReply(intent) != null ? getVoiceReply(intent).toString() : "";
        // Without a thread id, nothing is sent and the notification is left alone.
        long threadId = intent.getLongExtra("thread_id", -1);
        int notificationId = intent.getIntExtra("notification_id", -1);

        if (threadId != -1) {
            Cursor cursor = getContentResolver().query(NConversationProvider.recipientsUri,
                    null,
                    "thread_id = '" + threadId + "'",
                    null, null);
            ArrayList<String> recipients = new ArrayList<>();

            while (cursor.moveToNext()) {
                // Whitespace is stripped from each number, so '555 123 4567' becomes '5551234567'.
                recipients.add(cursor.getString(cursor.getColumnIndex("phone_number")).replaceAll("\\s+", ""));
            }

            cursor.close();

            // With no recipients, nothing is sent or marked read, but the notification is still
            // cancelled.
            if (recipients.size() > 0) {

                try {
                    sendReply(message, recipients.toArray(new String[recipients.size()]), threadId);
                } catch (RuntimeException e) {
                    // When sending fails the thread stays unread and the notification stays.
                    return;
                }

                // Marks the system conversation read first, then the unread rows for the thread in
                // the app's own messages provider.
                ContentValues values = new ContentValues();
                values.put("read", true);
                String[] selectionArgs = {"0"};
                getContentResolver().update(Uri.parse("content://mms-sms/conversations/" + threadId), values,
                        "read = ?", selectionArgs);

                ContentValues values1 = new ContentValues();
                values1.put("read", 1);

                getContentResolver().update(NConversationProvider.messagesUri,
                        values1,
                        "read=0 AND thread_id=" + threadId, null);
            }

            NotificationManagerCompat.from(this).cancel(notificationId);
        }
    }

    private CharSequence getVoiceReply(Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        return remoteInput != null ? remoteInput.getCharSequence("extra_voice_reply") : null;
    }

    public void sendReply(String message, String[] recipients, long threadId) {

        // MMS server, proxy and port come from shared preferences and default to empty; delivery
        // reports default to off, sending long text as MMS defaults to on, and that threshold is
        // set to 3.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        com.klinker.android.send_message.Settings settings = new com.klinker.android.send_message.Settings();
        settings.setMmsc(sharedPreferences.getString("mmsc_url", ""));
        settings.setProxy(sharedPreferences.getString("mms_proxy", ""));
        settings.setPort(sharedPreferences.getString("mms_port", ""));
        settings.setGroup(true);
        settings.setDeliveryReports(sharedPreferences.getBoolean("is_delivery_reports", false));
        settings.setSplit(false);
        settings.setSplitCounter(false);
        settings.setStripUnicode(false);
        settings.setSignature("");
        settings.setSendLongAsMms(sharedPreferences.getBoolean("is_send_long_mms", true));
        settings.setSendLongAsMmsAfter(3);
        settings.setPreText("");
        settings.setSubscriptionId(null);

        // matches("") is true only for an empty string, so an empty reply skips sending without
        // throwing.
        boolean cancel = message.matches("");

        try {
            if (!cancel) {
                com.klinker.android.send_message.Message sendMessage;

                // Two or more recipients use the multi-address constructor and one uses the
                // single-address form; recipients must not be empty, since recipients[0] is read.
                if (recipients.length > 1)
                    sendMessage = new com.klinker.android.send_message.Message(message, recipients);
                else
                    sendMessage = new com.klinker.android.send_message.Message(message, recipients[0]);

                sendMessage.setDelay(0);

                Transaction messageTransaction = new Transaction(this, settings);

                // With a thread id of -1, the message is built but never sent.
                if (threadId != -1)
                    messageTransaction.sendNewMessage(sendMessage, threadId);
            }
        } catch (Exception e) {
            // Send failures are passed on to the caller
            throw new RuntimeException(e);
        }
    }
}
