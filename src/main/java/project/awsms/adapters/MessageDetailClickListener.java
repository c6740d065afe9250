/*
 * Forwards a click as onItemAction with the position and message id from the view's PartKey tag.
 * Nothing happens if no listener is set.
 */
package project.awsms.adapters;

import android.view.View;

class MessageDetailClickListener implements View.OnClickListener {

    final MessageRecycleAdapter adapter;

    MessageDetailClickListener(MessageRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PartKey data = (PartKey) v.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemAction(v, data.position, data.id);
        }
    }
}
