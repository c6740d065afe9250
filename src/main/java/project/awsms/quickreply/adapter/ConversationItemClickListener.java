package project.awsms.quickreply.adapter;

import android.view.View;

class ConversationItemClickListener implements View.OnClickListener {
    final QuickReplyConversationAdapter adapter;
    final QuickReplyConversationAdapter.ViewHolder holder;
    final long threadId;

    ConversationItemClickListener(QuickReplyConversationAdapter adapter, QuickReplyConversationAdapter.ViewHolder holder, long threadId) {
        this.adapter = adapter;
        this.holder = holder;
        this.threadId = threadId;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(view, holder.getAdapterPosition(), threadId);
    }
}
