/*
 * Passes clicks on a large header item to the header's toolbar listener, when one is set.
 */
package project.awsms.ui.thread;

import android.view.View;

// click listener for when a large header item is clicked
class LargeHeaderClickListener implements View.OnClickListener {
    final LargeHeaderView header;
    LargeHeaderClickListener(LargeHeaderView header) { this.header = header; }

    @Override
    public void onClick(View v) {
        if (header.toolBarListener != null) {
            // The avatar check comes first, so when both flags are true onClick is used; when
            // neither is true the click is dropped.
            if (header.avatarVisible) {
                header.toolBarListener.onClick(v);
            } else if (header.backVisible) {
                header.toolBarListener.onLongClick(v);
            }
        }
    }
}
