/*
 * Makes the reply text area visible and slides it in from the bottom over 350 ms; visibility is
 * set first so the view is shown for the whole animation.
 */
package project.awsms.quickreply;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class ShowBottomSlideIn implements Runnable {
    final QuickReply quickReply;
    ShowBottomSlideIn(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public void run() {
        quickReply.textAreaHolder.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(quickReply.getApplicationContext(),
                R.anim.abc_slide_in_bottom);
        a.setDuration(350);
        quickReply.textAreaHolder.startAnimation(a);
    }
}
