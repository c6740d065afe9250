/*
 * Reports a long press to the adapter's listener through onItemLongAction with the tagged position
 * and id. It returns true whether or not a listener exists.
 */
package project.awsms.adapters;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final MessageRecycleAdapter adapter;

    ItemLongClickListener(MessageRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        ItemTag data = (ItemTag) v.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemLongAction(v, data.position, data.id);
        }

        return true;
    }
}
