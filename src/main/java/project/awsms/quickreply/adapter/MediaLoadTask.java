/*
 * Loads a single message group by message id off the main thread. Back on the main thread, it adds
 * the group to the adapter's messageGroups and binds it into the view holder that asked for it.
 */
package project.awsms.quickreply.adapter;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import project.awsms.MessageGroup;
import project.awsms.MessageLoader;

class MediaLoadTask extends AsyncTask<Long, Void, MessageGroup> {
    /**
     * Weak, so a pending task does not keep the holder and its views alive; the holder may be
     * collected before the result arrives.
     */
    private WeakReference holderRef;
    private ItemState item;
    final QuickReplyMessageAdapter adapter;

    public MediaLoadTask(QuickReplyMessageAdapter adapter, QuickReplyMessageAdapter.ViewHolder holder, ItemState item) {
        this.adapter = adapter;
        holderRef = new WeakReference<>(holder);
        this.item = item;
    }

    @Override
    protected MessageGroup doInBackground(Long... params) {
        //Get media using the message ids
        long messageId = params[0];
        return MessageLoader.findMessage(adapter.context, adapter.dimensions, adapter.threadRecipients.getThreadId(), messageId);
    }

    @Override
    protected void onPostExecute(MessageGroup messageGroup) {
        onMediaLoaded(messageGroup);
    }

    protected void onMediaLoaded(MessageGroup messageGroup) {
        // A null group skips both the add and the bind.
        if (holderRef != null && messageGroup != null) {
            adapter.messageGroups.add(messageGroup);
            QuickReplyMessageAdapter.ViewHolder holder = (QuickReplyMessageAdapter.ViewHolder) holderRef.get();
            if (holder != null) {
                adapter.bindMessages(holder, messageGroup, item);
            }
        }
    }
}
