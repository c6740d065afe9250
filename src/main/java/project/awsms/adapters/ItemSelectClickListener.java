/*
 * Reports a click as onItemClick, passing the position and id read from the view's ItemTag. When
 * no listener is set, the click is ignored.
 */
package project.awsms.adapters;

import android.view.View;

class ItemSelectClickListener implements View.OnClickListener {

    final MessageRecycleAdapter adapter;

    ItemSelectClickListener(MessageRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ItemTag data = (ItemTag) v.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, data.position, data.id);
        }
    }
}
