/*
 * Finishes the themeView part of animateThemeColor. When the main circle's grow animation ends,
 * themeView gets the new color, and RemoveCirclesRunnable is posted to remove both circles 100 ms
 * later.
 */
package project.awsms.custom.actionbar;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class ThemeAnimationListener implements Animation.AnimationListener {
    final ActionBarView owner;
    final int color;
    final View circle;
    final View overlay;

    /**
     * circle holds the status bar circle and overlay holds the theme circle; animateThemeColor
     * passes the status bar circle first.
     */
    ThemeAnimationListener(ActionBarView actionBarView, int themeColor, View overlayCircle, View mainCircle) {
        owner = actionBarView;
        color = themeColor;
        circle = overlayCircle;
        overlay = mainCircle;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.themeView.setBackgroundColor(this.color);

        Handler handler = new Handler();
        handler.postDelayed(new RemoveCirclesRunnable(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
