/*
 * Forwards a row long click to the adapter's listener using the view's ConversationTag. Without a
 * listener it returns false, so the long press is not consumed.
 */
package project.awsms.ui.conversations;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final ConversationRecyclerAdapter adapter;

    ItemLongClickListener(ConversationRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        ConversationTag tag = (ConversationTag) view.getTag();

        if (adapter.listener != null) {
            return adapter.listener.onItemLongClick(view, tag.position, tag.id);
        }

        return false;
    }
}
