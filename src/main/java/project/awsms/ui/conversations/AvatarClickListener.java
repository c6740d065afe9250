package project.awsms.ui.conversations;

import android.view.View;

/**
 * A tap on a row's avatar shows the conversation's recipients. In select mode it toggles the row
 * like a tap anywhere else on it.
 */
class AvatarClickListener implements View.OnClickListener {
    final ConversationRecyclerAdapter adapter;

    AvatarClickListener(ConversationRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The avatar carries the same ConversationTag as its row.
        ConversationTag tag = (ConversationTag) view.getTag();

        if (adapter.listener != null) {
            if (adapter.isSelectMode()) {
                adapter.listener.onItemClick(view, tag.position, tag.id);
            } else {
                adapter.listener.loadContacts(tag.id);
            }
        }
    }
}
