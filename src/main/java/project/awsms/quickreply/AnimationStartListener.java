/*
 * Animation listener that asks the quick reply service to schedule a header refresh as soon as the
 * animation it is attached to begins; end and repeat are ignored.
 */
package project.awsms.quickreply;

import android.view.animation.Animation;

class AnimationStartListener implements Animation.AnimationListener {
    final QuickReply quickReply;
    AnimationStartListener(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public void onAnimationStart(Animation animation) {
        quickReply.scheduleHeaderRefresh();
    }
    public void onAnimationEnd(Animation animation) {}
    public void onAnimationRepeat(Animation animation) {}
}
