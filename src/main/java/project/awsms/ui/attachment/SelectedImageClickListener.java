package project.awsms.ui.attachment;

import android.view.View;

/**
 * Click listener for an image that is already selected; it does nothing further
 */

class SelectedImageClickListener implements View.OnClickListener {
    final RecentImageAdapter adapter;

    SelectedImageClickListener(RecentImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set in bindImage; a missing tag fails when it is unboxed.
        int index = (int)v.getTag();
        if (adapter.listener != null) {
        }

    }
}
