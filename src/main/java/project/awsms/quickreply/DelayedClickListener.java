/*
 * On click, posts a task that shows the conversation list after 320 ms, on a handler bound to the
 * calling thread's looper.
 */
package project.awsms.quickreply;

import android.os.Handler;
import android.view.View;

class DelayedClickListener implements View.OnClickListener {
    final QuickReply quickReply;

    DelayedClickListener(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    @Override
    public void onClick(View view) {
        new Handler().postDelayed(new DelayedRunnable(this), 320);
    }
}
