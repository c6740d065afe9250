package project.awsms.quickreply.adapter;

import android.net.Uri;
import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
    ImageLongClickListener(QuickReplyMessageAdapter adapter) {
        this.adapter = adapter;
    }

    final QuickReplyMessageAdapter adapter;

    ///////////////////////////////////////////////////////////////////////////
    // Long click listeners
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onLongClick(View v) {
        Uri uri = (Uri) v.getTag();

        return true;
    }
}
