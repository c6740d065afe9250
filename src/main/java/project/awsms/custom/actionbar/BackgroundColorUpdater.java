/*
 * Applies each animated ARGB value to the night/day strip background while
 * animateNightDayTransition blends the old strip color into the new one.
 */
package project.awsms.custom.actionbar;

import android.animation.ValueAnimator;

class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ActionBarView owner;

    BackgroundColorUpdater(ActionBarView actionBarView) {
        owner = actionBarView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.owner.nightDayBackground.setBackgroundColor((Integer) animator.getAnimatedValue());
    }
}
