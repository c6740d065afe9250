/*
 * Loads one message group off the UI thread and binds it to a bubble row. doInBackground fetches
 * the group by message id through MessageLoader, using the adapter's thread id. onPostExecute then
 * runs on the UI thread, adds the group to adapter.messages and binds it. The view holder is held
 * only weakly, so a pending load does not keep a discarded row alive. A null result skips both the
 * add and the bind.
 */
package project.awsms.adapters;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import project.awsms.MessageGroup;
import project.awsms.MessageLoader;

class BubbleLoadTask extends AsyncTask<Long, Integer, MessageGroup> {

    final ExampleBubbleAdapter adapter;
    private WeakReference holderRef;
    private BubbleInfo info;

    public BubbleLoadTask(ExampleBubbleAdapter adapter, ExampleBubbleAdapter$ViewHolder holder, BubbleInfo info) {
        super();
        this.adapter = adapter;
        holderRef = new WeakReference(holder);
        this.info = info;
    }

    protected MessageGroup loadBubble(Long... params) {

        // Only the first id is used. Executing with no ids throws ArrayIndexOutOfBoundsException,
        // and a null id fails when it is unboxed.
        long id = params[0];
        return MessageLoader.findMessage(adapter.context, adapter.utils, adapter.threadInfo.getThreadId(), id);
    }

    protected void onBubbleLoaded(MessageGroup message) {
        if (holderRef != null && message != null) {
            adapter.messages.add(message);
            ExampleBubbleAdapter$ViewHolder holder = (ExampleBubbleAdapter$ViewHolder) holderRef.get();
            // If the holder has already been collected, the group is still recorded in the adapter
            // but nothing is bound.
            if (holder != null) {
                adapter.bindMmsMessage(holder, message, info);
            }
        }
    }

    @Override
    protected MessageGroup doInBackground(Long... longs) {
        return loadBubble(longs);
    }

    @Override
    protected void onPostExecute(MessageGroup message) {
        onBubbleLoaded(message);
    }
}
