/*
 * Runs a contact sync and then a ThreadSyncer sync on the IntentService's worker thread for each
 * intent it receives, ignoring the intent's contents.
 */
package project.awsms.sync.contacts;

import android.app.IntentService;
import android.content.Intent;

import project.awsms.sync.messages.ThreadSyncer;

public class ContactSyncIntentService extends IntentService {


    public ContactSyncIntentService(String name) {
        super(name);
    }

    public ContactSyncIntentService() {
        super("IntentServiceContactSync");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new ContactSyncer(this).sync();
        ThreadSyncer syncer = new ThreadSyncer(this);
        syncer.sync();
    }



}
