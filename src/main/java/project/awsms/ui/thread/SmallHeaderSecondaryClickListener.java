/*
 * Forwards a click to the header's toolBarListener as onTouchUp; clicks are ignored while no
 * listener is set.
 */
package project.awsms.ui.thread;

import android.view.View;

class SmallHeaderSecondaryClickListener implements View.OnClickListener {

    final SmallHeaderView header;

    SmallHeaderSecondaryClickListener(SmallHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        if (header.toolBarListener != null) {
            header.toolBarListener.onTouchUp(view);
        }
    }
}
