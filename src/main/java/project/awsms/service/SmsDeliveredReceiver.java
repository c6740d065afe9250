package project.awsms.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.klinker.android.send_message.DeliveredReceiver;

/**
 * Receives the send library's delivery report broadcast (action <package>.SMS_DELIVERED, sent when
 * delivery reports are on). A delivered message gets delivery_status 1 in the app's row, which the
 * thread shows as a check.
 */
public class SmsDeliveredReceiver extends DeliveredReceiver {

    @Override
    public void onMessageStatusUpdated(Context context, Intent intent, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            MessageStatusWriter.write(context, intent.getStringExtra("message_uri"), "delivery_status", 1);
        }
    }
}
