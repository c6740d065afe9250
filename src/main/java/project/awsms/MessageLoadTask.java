/*
 * Loads one message group off the main thread and binds it to a list row afterwards. The
 * background step asks MessageLoader for the group matching the given value in the adapter's
 * current thread. The result step records the group in the adapter and lays out the bubble. The
 * row holder is held weakly, so a collected holder is skipped, but the group is still recorded.
 */
package project.awsms;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

class MessageLoadTask extends AsyncTask {
    private WeakReference holderRef;
    private MessageItemState state;
    final QuickMessageCursorAdapter adapter;

    public MessageLoadTask(QuickMessageCursorAdapter adapter, QuickMessageCursorAdapter.ViewHolder holder, MessageItemState state) {
        super();
        this.adapter = adapter;
        this.holderRef = new WeakReference(holder);
        this.state = state;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params[0] must be a Long; any other type throws ClassCastException, and a null fails
        // when unboxed in loadMessage.
        return this.loadMessage((Long) params[0]);
    }

    protected MessageGroup loadMessage(Long... params) {
        long messageUri = (long) params[0];
        MessageGroup messageGroup = MessageLoader.findMessage(this.adapter.quickReply, this.adapter.displayUtil, this.adapter.threadInfo.getThreadId(), messageUri);
        return messageGroup;
    }

    @Override
    protected void onPostExecute(Object object) {
        this.bindMessage((MessageGroup) object);
        return;
    }

    protected void bindMessage(MessageGroup messageGroup) {
        // A null result is neither stored in the adapter nor bound.
        if (this.holderRef != null && messageGroup != null) {
            this.adapter.messageGroups.add(messageGroup);
            QuickMessageCursorAdapter.ViewHolder holder = (QuickMessageCursorAdapter.ViewHolder) this.holderRef.get();
            if (holder != null) {
                this.adapter.layoutBubble(holder, messageGroup, this.state);
            }
            return;
        }
    }
}
