/*
 * Paints the status bar with the new color when its circle's grow animation in animateThemeColor
 * ends. That circle is removed by RemoveCirclesRunnable, which ThemeAnimationListener schedules,
 * not by this listener.
 */
package project.awsms.custom.actionbar;

import android.view.animation.Animation;

class StatusBarColorListener implements Animation.AnimationListener {
    final ActionBarView owner;
    final int color;

    StatusBarColorListener(ActionBarView actionBarView, int statusBarColor) {
        owner = actionBarView;
        color = statusBarColor;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.statusBar.setBackgroundColor(color);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
