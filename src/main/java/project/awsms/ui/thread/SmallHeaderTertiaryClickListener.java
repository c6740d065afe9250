/*
 * Forwards a click to the header's toolBarListener as onTouchDown; clicks are ignored while no
 * listener is set.
 */
package project.awsms.ui.thread;

import android.view.View;

class SmallHeaderTertiaryClickListener implements View.OnClickListener {

    final SmallHeaderView header;

    SmallHeaderTertiaryClickListener(SmallHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        if (header.toolBarListener != null) {
            header.toolBarListener.onTouchDown(view);
        }
    }
}
