/*
 * Click listener that stops the quick reply service through stopSelf.
 */
package project.awsms.quickreply;

import android.view.View;

class StopServiceClickListener implements View.OnClickListener {
    final QuickReply quickReply;
    StopServiceClickListener(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public void onClick(View v) {
        quickReply.stopSelf();
    }
}
