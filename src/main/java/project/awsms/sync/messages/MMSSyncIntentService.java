/*
 * Runs an MMS sync on the IntentService worker thread for each intent the service receives, by
 * building a fresh MmsSyncer and calling sync.
 */
package project.awsms.sync.messages;

import android.app.IntentService;
import android.content.Intent;

public class MMSSyncIntentService extends IntentService {

    public MMSSyncIntentService(String name) {
        super(name);
    }

    public MMSSyncIntentService(){
        super("IntentServiceMessageSync");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MmsSyncer mmsSyncer = new MmsSyncer(this);
        mmsSyncer.sync();
    }
}
