/*
 * Runs MessageLoader.loadMessages on a background thread with the adapter's context, dimensions,
 * thread id and messageGroups; nothing is returned and nothing runs afterwards on the main thread.
 */
package project.awsms.quickreply.adapter;

import android.os.AsyncTask;

import project.awsms.MessageLoader;

class LoadTask extends AsyncTask<Void, Void, Void> {
    final QuickReplyMessageAdapter adapter;

    public LoadTask(QuickReplyMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        MessageLoader.loadMessages(adapter.context, adapter.dimensions, adapter.threadRecipients.getThreadId(), adapter.messageGroups);

        return null;
    }
}
