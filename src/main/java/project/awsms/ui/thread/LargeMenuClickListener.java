/*
 * Forwards menu button clicks to whatever toolBarListener the header holds at click time, as
 * onTouchDown; clicks are ignored while none is set.
 */
package project.awsms.ui.thread;

import android.view.View;

class LargeMenuClickListener implements View.OnClickListener {

    final LargeHeaderView header;

    LargeMenuClickListener(LargeHeaderView headerView) {
        this.header = headerView;
    }

    @Override
    public void onClick(View view) {
        if (header.toolBarListener != null) {
            header.toolBarListener.onTouchDown(view);
        }
    }

}
