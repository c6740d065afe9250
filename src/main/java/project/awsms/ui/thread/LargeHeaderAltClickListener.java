package project.awsms.ui.thread;

import android.view.View;

//click listener that passes clicks on the header's other item to the toolbar listener
class LargeHeaderAltClickListener implements View.OnClickListener {
    final LargeHeaderView header;
    LargeHeaderAltClickListener(LargeHeaderView header) { this.header = header; }

    @Override
    public void onClick(View v) {
        if (header.toolBarListener != null) {
            // Every click is reported as a touch-up, whatever state the header is in.
            header.toolBarListener.onTouchUp(v);
        }
    }
}
