/*
 * Wraps a list of attachment items, keeping the list reference passed in and handing that same
 * reference back.
 */
package project.awsms.custom.attachment;

import java.util.List;

public class AttachmentItemList {

    private List<AttachmentItem> items;

    public AttachmentItemList(List<AttachmentItem> items) {
        this.items = items;
    }

    public List<AttachmentItem> getItems() {
        return items;
    }

}
