/*
 * Bridges RecentImagesCallbacks to the KeyboardView's LoadListener: a selection becomes
 * onItemsLoaded and a cleared selection becomes onCleared. Calls are dropped while the
 * KeyboardView has no callbacks set.
 */
package project.awsms.custom.views;

import java.util.List;

import project.awsms.custom.attachment.AttachmentItem;
import project.awsms.custom.attachment.RecentImagesCallbacks;

class LoadListenerForwarder implements RecentImagesCallbacks {
    final KeyboardView dialog;

    LoadListenerForwarder(KeyboardView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelectionCleared() {
        if(dialog.callbacks != null) {
            dialog.callbacks.onCleared();
        }
    }

    @Override
    public void onItemsSelected(List<AttachmentItem> items) {
        if(dialog.callbacks != null) {
            dialog.callbacks.onItemsLoaded(items);
        }
    }
}
