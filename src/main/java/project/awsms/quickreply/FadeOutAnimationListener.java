/*
 * Tied to a fade-out: at its start it schedules a list refresh, and at its end it hides the thread
 * header and lays out the ripple view again.
 */
package project.awsms.quickreply;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final QuickReply quickReply;
    FadeOutAnimationListener(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public void onAnimationStart(Animation animation) {
        quickReply.scheduleListRefresh();
    }

    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the header's layout space, unlike GONE.
        quickReply.threadHeader.setVisibility(View.INVISIBLE);
        quickReply.layoutRippleView();
    }

    public void onAnimationRepeat(Animation animation) {}
}
