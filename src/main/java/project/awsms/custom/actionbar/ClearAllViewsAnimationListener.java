/*
 * Animation listener that waits for an animation to finish, paints the bar's status bar with a
 * fixed color, and then empties the status bar of all child views a short moment later.
 */
package project.awsms.custom.actionbar;

import android.os.Handler;
import android.view.animation.Animation;

class ClearAllViewsAnimationListener implements Animation.AnimationListener {

    final ConversationActionBar actionBar;
    final int color;

    ClearAllViewsAnimationListener(ConversationActionBar actionBar, int color) {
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
        // The no-argument Handler posts to the calling thread's looper, and the 100 ms delay lets
        // the new background be drawn before the children disappear.
        delay.postDelayed(new ClearAllViewsRunnable(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
