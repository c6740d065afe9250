/*
 * Callbacks for a loaded list of attachment items and for a cleared selection.
 */
package project.awsms.custom.views;

import java.util.List;

import project.awsms.custom.attachment.AttachmentItem;

public interface LoadListener {
    void onItemsLoaded(List<AttachmentItem> attachmentItems);
    void onCleared();
}
