/*
 * Animation listener with the same flow as ClearAllViewsAnimationListener: when the animation ends
 * it sets the status bar background to the stored color, then schedules ClearViewsRunnable.
 */
package project.awsms.custom.actionbar;

import android.os.Handler;
import android.view.animation.Animation;

class ClearViewsAnimationListener implements Animation.AnimationListener {

    final ConversationActionBar actionBar;
    final int color;

    ClearViewsAnimationListener(ConversationActionBar actionBar, int color) {
        this.actionBar = actionBar;
        this.color = color;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        actionBar.statusBar.setBackgroundColor(color);
        Handler delay = new Handler();
        // Posted 100 ms later on this thread's looper, so the color change is drawn before the
        // child views are removed.
        delay.postDelayed(new ClearViewsRunnable(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
