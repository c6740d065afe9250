/*
 * Forwards a row click to the adapter's listener with the position and id stored in the view's
 * ConversationTag; with no listener, the click is ignored.
 */
package project.awsms.ui.conversations;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ConversationRecyclerAdapter adapter;

    ItemClickListener(ConversationRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ConversationTag tag = (ConversationTag) view.getTag();

        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, tag.position, tag.id);
        }
    }
}
