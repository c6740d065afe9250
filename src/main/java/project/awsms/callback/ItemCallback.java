/*
 * Listener for removing one attachment item or for clearing the items.
 */
package project.awsms.callback;

import project.awsms.custom.attachment.AttachmentItem;

public interface ItemCallback {
    void onRemove(AttachmentItem item);

    void onClear();
}
