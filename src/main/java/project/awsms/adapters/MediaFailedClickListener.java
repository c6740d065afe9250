package project.awsms.adapters;

import android.view.View;

/**
 * A tap on a media part of a message that failed to send: like a tap on the failed bubble, it
 * asks the listener to act on the message, which resends it.
 */
class MediaFailedClickListener implements View.OnClickListener {

    final MessageRecycleAdapter adapter;

    MediaFailedClickListener(MessageRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a PartKey. Clicks are dropped while no listener is set.
        PartKey data = (PartKey) v.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemAction(v, data.position, data.id);
        }
    }
}
