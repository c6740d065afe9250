package project.awsms.ui.attachment;

import android.view.View;

/**
 * Click listener that selects a recent image and reports it to the listener
 */

class ImageSelectClickListener implements View.OnClickListener {
    final RecentImageAdapter adapter;

    ImageSelectClickListener(RecentImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int index = (int)v.getTag();
        // With no listener set, the click neither selects nor reports, so selection only changes
        // while a callback exists.
        if (adapter.listener != null) {
            adapter.selectedItems.add(adapter.items.get((index)));
            adapter.listener.onRemove(adapter.items.get((index)));
            adapter.notifyItemChanged(index);
        }

    }
}
