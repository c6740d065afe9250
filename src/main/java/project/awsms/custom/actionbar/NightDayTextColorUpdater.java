/*
 * Applies each animated ARGB value to the night/day label's text color during
 * animateNightDayTransition, fading from the old contrasting color to the new.
 */
package project.awsms.custom.actionbar;

import android.animation.ValueAnimator;

class NightDayTextColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ActionBarView owner;

    NightDayTextColorUpdater(ActionBarView actionBarView) {
        owner = actionBarView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.owner.nightDayText.setTextColor((Integer) animator.getAnimatedValue());
    }
}
