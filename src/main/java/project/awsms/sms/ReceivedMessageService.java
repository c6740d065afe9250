package project.awsms.sms;

import android.app.IntentService;
import android.content.Intent;

import project.awsms.ConversationNotifier;
import project.awsms.sync.messages.MmsSyncer;
import project.awsms.sync.messages.SmsSyncer;
import project.awsms.sync.messages.ThreadSyncer;

/**
 * Brings a message just stored in the system store into the app's provider (a new thread gets its
 * conversation, recipient and settings rows, then the message rows are copied) and notifies it.
 * Extras: thread_id, and mms (true for an MMS).
 */
public class ReceivedMessageService extends IntentService {

    public ReceivedMessageService() {
        super("ReceivedMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long threadId = intent.getLongExtra("thread_id", -1);
        new ThreadSyncer(this).sync();
        if (intent.getBooleanExtra("mms", false)) {
            new MmsSyncer(this).sync();
        } else {
            new SmsSyncer(this).sync();
        }
        ConversationNotifier notifier = new ConversationNotifier(this);
        if (notifier.shouldNotify(threadId)) {
            notifier.notifyUnread();
        }
    }
}
