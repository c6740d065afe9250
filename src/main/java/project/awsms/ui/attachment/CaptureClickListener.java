package project.awsms.ui.attachment;

import android.view.View;

/**
 * Click listener for the first item of the recent image list
 */

class CaptureClickListener implements View.OnClickListener{

    final RecentImageAdapter adapter;

    CaptureClickListener(RecentImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until setListener has supplied a callback.
        if(adapter.listener != null){
            adapter.listener.onClear();
        }
    }
}
