package project.awsms.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.klinker.android.send_message.SentReceiver;

/**
 * Receives the send library's "sent" broadcast (action <package>.SMS_SENT, fired by the sent
 * PendingIntent of each SMS it sends, with the system row in the extra message_uri). The library
 * marks the system row sent or failed; this marks the app's row 1 (sent) or 8 (failed, tap to
 * resend).
 */
public class SmsSentReceiver extends SentReceiver {

    @Override
    public void onMessageStatusUpdated(Context context, Intent intent, int resultCode) {
        MessageStatusWriter.write(context, intent.getStringExtra("message_uri"), "message_status",
                resultCode == Activity.RESULT_OK ? 1 : 8);
    }
}
