/*
 * Loads one message group in the background and binds it to a conversation row. doInBackground
 * finds the group by message id, using the adapter's density helper and thread id. onPostExecute
 * then runs on the UI thread, adds the group to adapter.threads and calls bindConversation.
 * Because the holder is referenced weakly, a slow load does not keep a dropped row in memory.
 */
package project.awsms.adapters;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import project.awsms.MessageGroup;
import project.awsms.MessageLoader;

class MessageLoadTask extends AsyncTask<Long, Integer, MessageGroup> {

    final MessageRecycleAdapter adapter;
    private WeakReference holderRef;
    private MessageInfo info;
    
    public MessageLoadTask(MessageRecycleAdapter adapter, MessageRecycleAdapter.ViewHolder holder, MessageInfo info) {
        super();
        this.adapter = adapter;
        holderRef = new WeakReference(holder);
        this.info = info;
    }

    protected MessageGroup loadMessage(Long... params) {

        // Only the first id is read. Executing the task with no ids throws
        // ArrayIndexOutOfBoundsException, and a null id fails when it is unboxed.
        long id = params[0];
        return MessageLoader.findMessage(adapter.context, adapter.densityHelper, adapter.threadSettings.getThreadId(), id);
    }

    protected void onMessageLoaded(MessageGroup messageGroup) {
        // A null group is neither recorded nor bound. A non-null group is recorded even if its
        // holder has since been collected.
        if (holderRef != null && messageGroup != null) {
            adapter.threads.add(messageGroup);
            MessageRecycleAdapter.ViewHolder holder = (MessageRecycleAdapter.ViewHolder) holderRef.get();
            if (holder != null) {
                adapter.bindConversation(holder, messageGroup, info);
            }
        }
    }

    @Override
    protected MessageGroup doInBackground(Long... longs) {
        return loadMessage(longs);
    }

    @Override
    protected void onPostExecute(MessageGroup messageGroups) {
        onMessageLoaded(messageGroups);
    }
}
