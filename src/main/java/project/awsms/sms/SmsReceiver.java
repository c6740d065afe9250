package project.awsms.sms;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Takes an incoming text (SMS_DELIVER, sent only to the default SMS app, which alone must store
 * it): writes it into the system inbox, unread, then hands its thread to ReceivedMessageService
 * (the app's own sync and the new-message notification).
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0) {
            return;
        }
        // A long text arrives in several parts from one sender.
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) {
            body.append(part.getMessageBody());
        }
        String address = parts[0].getOriginatingAddress();
        long threadId = Telephony.Threads.getOrCreateThreadId(context, address);

        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.BODY, body.toString());
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        values.put(Telephony.Sms.DATE_SENT, parts[0].getTimestampMillis());
        values.put(Telephony.Sms.READ, 0);
        values.put(Telephony.Sms.THREAD_ID, threadId);
        context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);

        Intent sync = new Intent(context, ReceivedMessageService.class);
        sync.putExtra("thread_id", threadId);
        context.startService(sync);
    }
}
