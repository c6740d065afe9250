/*
 * Finds the thread id for a recipient list off the main thread with ThreadLookup.findThreadId,
 * then reports it through TimeCallback.onTime on the main thread.
 */
package project.awsms.ui.thread;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import project.awsms.RecipientInfo;
import project.awsms.ThreadLookup;
import project.awsms.callbacks.TimeCallback;

public class ThreadIdLookupTask extends AsyncTask<Void, Void, Long> {

    private Context context;
    private TimeCallback callback;
    private List<RecipientInfo> recipients;

    public ThreadIdLookupTask(Context context, TimeCallback callback, List<RecipientInfo> recipients) {
        this.context = context;
        this.callback = callback;
        this.recipients = recipients;
    }

    @Override
    protected Long doInBackground(Void... params) {
        return ThreadLookup.findThreadId(context, recipients);
    }

    @Override
    protected void onPostExecute(Long threadId) {
        // A result of -1 is dropped, so the callback only hears about a found thread.
        if (threadId != -1) {
            callback.onTime(threadId);
        }
    }
}
