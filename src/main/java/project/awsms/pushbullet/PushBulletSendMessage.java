/*
 * A started service that sends a text to every recipient of an existing conversation and then
 * marks that conversation read. onStartCommand reads a thread id and message text from the intent
 * extras. It queries the recipients provider for that thread's phone numbers and hands them to a
 * new thread running SendMessageRunnable. That runnable reads the MMS options from the settings
 * field, so the field is assigned before sendMessage is called. The service calls stopSelf right
 * after dispatching the work.
 */
package project.awsms.pushbullet;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

import project.awsms.MarkReadTask;
import project.awsms.NConversationProvider;
import project.awsms.settings2.MmsSettings;

public class PushBulletSendMessage extends Service {

    MmsSettings settings;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i("CHECK IF SENDING", "SENT");

        // Assigned on every start and before sendMessage, because SendMessageRunnable reads this
        // field from its own thread.
        settings = new MmsSettings(this);

        Bundle extras = intent.getExtras();

        // Both values arrive as strings. thread_id is later parsed with Long.parseLong, so a
        // missing or non-numeric value throws NumberFormatException.
        String thread_id = extras.getString("thread_id");
        String text = extras.getString("message");

        ContentResolver cr = getApplicationContext().getContentResolver();
        Cursor recipients = cr.query(NConversationProvider.recipientsUri, null,
                "thread_id=?", new String[]{ thread_id }, null);

        ArrayList<String> contact_ids = new ArrayList<>();

        while (recipients.moveToNext()) {
            // Spaces are stripped from each number, so "555 123 4567" becomes "5551234567".
            contact_ids.add(recipients.getString(recipients.getColumnIndex("phone_number")).replace(" ", ""));
        }

        // A thread with no recipient rows sends nothing, but it is still marked read below.
        if (contact_ids.size() > 0) {
            sendMessage(text, contact_ids.toArray(new String[contact_ids.size()]), Long.parseLong(thread_id));
        }

        ArrayList<Long> thread_long = new ArrayList<>();
        thread_long.add(Long.parseLong(thread_id));

        if (thread_long.size() > 0) {
            // The list holds just this one thread id. Running on THREAD_POOL_EXECUTOR lets the
            // task run alongside other AsyncTasks instead of waiting in the serial queue.
            MarkReadTask markReadTask = new MarkReadTask(getApplicationContext(), true,
                    thread_long);
            markReadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, -1);
        }

        recipients.close();

        // The send thread started above keeps running after this call and still holds this service
        // as its context.
        stopSelf();

        return START_STICKY;
    }

    public void sendMessage(String text, String[] numbers, long threadId) {
        Thread t = new Thread(new SendMessageRunnable(this, numbers, text, threadId));
        t.start();
    }

    @Override
    public void onDestroy() {
    }

}
