package project.awsms.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Receives the send library's "MMS sent" broadcast (action com.klinker.android.messaging.MMS_SENT,
 * with the system row in the extra content_uri). The library moves the system row out of the
 * outbox; this marks the app's row 1 (sent) or 8 (failed, tap to resend), as SmsSentReceiver does
 * for an SMS.
 */
public class MmsSentReceiver extends com.klinker.android.send_message.MmsSentReceiver {

    @Override
    public void onMessageStatusUpdated(Context context, Intent intent, int resultCode) {
        // The library names the row in its box (content://mms/outbox/N), the app by its id alone.
        String id = Uri.parse(intent.getStringExtra(EXTRA_CONTENT_URI)).getLastPathSegment();
        MessageStatusWriter.write(context, "content://mms/" + id, "message_status",
                resultCode == Activity.RESULT_OK ? 1 : 8);
    }
}
