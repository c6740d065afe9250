/*
 * Writes each Integer frame of the ARGB animator started by
 * CircleColorPreference.setTransitionTextColor to the owner's title view, so only the title
 * changes color gradually.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

/**
 * Used to run text color animations.
 */
class CircleTitleColorListener implements ValueAnimator.AnimatorUpdateListener {

    final CircleColorPreference owner;

    CircleTitleColorListener(CircleColorPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.titleView.setTextColor((Integer) animator.getAnimatedValue());
    }
}
