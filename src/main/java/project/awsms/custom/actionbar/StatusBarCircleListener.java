/*
 * Finishes animateStatusBarColor. When the circle's grow animation ends, the status bar background
 * is set to the new color. A Handler on the current thread's looper then posts
 * RemoveCircleRunnable, which detaches the circle 100 ms later. Painting first means the bar
 * already shows the final color when the circle is removed.
 */
package project.awsms.custom.actionbar;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class StatusBarCircleListener implements Animation.AnimationListener {
    final ActionBarView owner;
    final int color;
    final View circle;

    StatusBarCircleListener(ActionBarView actionBarView, int statusBarColor, View animatedCircle) {
        owner = actionBarView;
        color = statusBarColor;
        circle = animatedCircle;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.statusBar.setBackgroundColor(this.color);

        Handler handler = new Handler();
        handler.postDelayed(new RemoveCircleRunnable(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
