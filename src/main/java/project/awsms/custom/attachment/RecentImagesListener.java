/*
 * Adapts the adapter's ItemCallback events to the RecentImagesCallbacks set on the owning view,
 * and does nothing while none is set.
 */
package project.awsms.custom.attachment;

import java.util.ArrayList;

import project.awsms.callback.ItemCallback;

class RecentImagesListener implements ItemCallback {

    final RecentImagesView owner;

    RecentImagesListener(RecentImagesView owner) {
        this.owner = owner;
    }

    @Override
    public void onRemove(AttachmentItem item) {
        // The item is wrapped in a one-element list because onItemsSelected takes a list.
        ArrayList<AttachmentItem> list = new ArrayList<>();
        list.add(item);

        if (owner.callbacks != null) {
            owner.callbacks.onItemsSelected(list);
        }
    }

    @Override
    public void onClear() {
        if (owner.callbacks != null) {
            owner.callbacks.onSelectionCleared();
        }
    }

}
