package project.awsms.sms;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import project.awsms.settings2.MmsSettings;

/**
 * Sends a text to a thread's recipients off the main thread, with the app's MMS settings. Extras:
 * phone_numbers (String[]), thread_id (long, -1 when unknown) and message. Started by the
 * quick-reply and heads-up pop-ups.
 */
public class SendIntent extends Service {

    MmsSettings settings;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            settings = new MmsSettings(this);

            Bundle extras = intent.getExtras();
            String[] numbers = extras.getStringArray("phone_numbers");
            long threadId = extras.getLong("thread_id", -1);
            String text = extras.getString("message");

            // Nothing to send without recipients or text.
            if (numbers != null && numbers.length > 0 && text != null && !text.equals("")) {
                new Thread(new SendTextRunnable(this, numbers, text, threadId, startId)).start();
                return START_NOT_STICKY;
            }
        }

        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
