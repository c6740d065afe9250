/*
 * Runs an SMS sync on the IntentService worker thread for each intent received, building a fresh
 * SmsSyncer and logging debug lines before and after it completes.
 */
package project.awsms.sync.messages;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class SMSSyncIntentService extends IntentService {

    public SMSSyncIntentService(String name) {
        super(name);
    }

    public SMSSyncIntentService(){
        super("IntentServiceSMSMessageSync");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("SMS Sync", "Start");
        SmsSyncer smsSyncer = new SmsSyncer(this);
        smsSyncer.sync();
        Log.d("SMS Sync", "Finish");

    }
}
