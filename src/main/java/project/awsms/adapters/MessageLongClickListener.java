/*
 * Reports a long press as onItemLongClick with the PartKey's position, message id and part id. It
 * returns true so the press is handled even with no listener.
 */
package project.awsms.adapters;

import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {

    final MessageRecycleAdapter adapter;

    MessageLongClickListener(MessageRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        PartKey data = (PartKey) v.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(v, data.position, data.id, data.partId);
        }

        return true;
    }
}
