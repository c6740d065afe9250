/*
 * Hides the reply text area and plays a 200 ms slide-out-to-bottom animation on it.
 */
package project.awsms.quickreply;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import project.awsms.R;

class HideBottomSlideOut implements Runnable {
    final QuickReply quickReply;
    HideBottomSlideOut(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public void run() {
        // Visibility changes first; a parent still draws a child with a running animation, so the
        // holder is seen sliding out and then stays hidden.
        quickReply.textAreaHolder.setVisibility(View.INVISIBLE);
        Animation a = AnimationUtils.loadAnimation(quickReply.getApplicationContext(),
                R.anim.abc_slide_out_bottom);
        a.setDuration(200);
        quickReply.textAreaHolder.startAnimation(a);
    }
}
