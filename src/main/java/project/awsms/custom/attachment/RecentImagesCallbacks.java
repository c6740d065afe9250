/*
 * Lets the owner of a RecentImagesView hear about chosen items and about a cleared selection.
 */
package project.awsms.custom.attachment;

import java.util.List;

public interface RecentImagesCallbacks {

    void onItemsSelected(List<AttachmentItem> items);
    void onSelectionCleared();

}
