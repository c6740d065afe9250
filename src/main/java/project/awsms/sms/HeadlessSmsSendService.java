package project.awsms.sms;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import project.awsms.ThreadLookup;

/**
 * Answers the system's "respond via message" (a call declined with a text). The recipients come
 * from the sms:/smsto: URI, separated by ';' or ',', and the text from EXTRA_TEXT. The matching
 * thread is looked up and the text goes out through SendIntent.
 */
public class HeadlessSmsSendService extends IntentService {

    public HeadlessSmsSendService() {
        super("HeadlessSmsSendService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !TelephonyManager.ACTION_RESPOND_VIA_MESSAGE.equals(intent.getAction())) {
            return;
        }

        Uri uri = intent.getData();
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (uri == null || uri.getSchemeSpecificPart() == null) {
            return;
        }

        // The part after the scheme holds the numbers; a "?body=" query, if any, is not one.
        String numbers = uri.getSchemeSpecificPart();
        if (numbers.indexOf('?') != -1) {
            numbers = numbers.substring(0, numbers.indexOf('?'));
        }
        String[] recipients = numbers.split("[;,]");

        long threadId = ThreadLookup.findThreadId(this, recipients);

        Intent send = new Intent(this, SendIntent.class);
        send.putExtra("phone_numbers", recipients);
        send.putExtra("thread_id", threadId);
        send.putExtra("message", text);
        startService(send);
    }
}
