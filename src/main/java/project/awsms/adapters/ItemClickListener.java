/*
 * Turns a click into onItemAction on the adapter's listener, passing the position and id taken
 * from the view's ItemTag. Nothing happens if no listener is set.
 */
package project.awsms.adapters;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final MessageRecycleAdapter adapter;

    ItemClickListener(MessageRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ItemTag data = (ItemTag) v.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemAction(v, data.position, data.id);
        }
    }
}
