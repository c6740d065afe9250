/*
 * Routes a click to the header's toolBarListener: onClick when the avatar is visible, otherwise
 * onLongClick when back is visible; with neither flag, or no listener, nothing happens.
 */
package project.awsms.ui.thread;

import android.view.View;

class SmallHeaderPrimaryClickListener implements View.OnClickListener {

    final SmallHeaderView header;

    SmallHeaderPrimaryClickListener(SmallHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        if (header.toolBarListener != null) {
            if (header.avatarVisible) {
                header.toolBarListener.onClick(view);
            } else if (header.backVisible) {
                header.toolBarListener.onLongClick(view);
            }
        }
    }
}
