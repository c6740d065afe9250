/*
 * Handles taps in the conversation list by storing the tapped row's id as the service's thread id
 * and asking it to show that thread; selection and long click do nothing.
 */
package project.awsms.quickreply;

import android.util.Log;
import android.view.View;

import project.awsms.quickreply.adapter.MessageItemListener;

class ConversationClickListener implements MessageItemListener {
    final QuickReply quickReply;
    ConversationClickListener(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    @Override
    public void onMessageSelected(long id) {

    }

    @Override
    public void onItemClick(View v, int position, long id) {
        Log.d("ID", Long.toString(id));
        // Set before showThread is called, so the thread id holds the tapped row's id by the time
        // it runs.
        quickReply.threadId = id;
        quickReply.showThread(true);
    }

    @Override
    public boolean onItemLongClick(View v, int position, long id) {
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
