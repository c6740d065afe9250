/*
 * Receives each frame of the ARGB animator started by CheckPreference.setTransitionTextColor and
 * writes the interpolated Integer color to the owner's title view; the summary keeps its color.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

/**
 * Used to animate text color.
 */
class CheckTitleColorListener implements ValueAnimator.AnimatorUpdateListener {

    final CheckPreference owner;

    CheckTitleColorListener(CheckPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.titleView.setTextColor((Integer) animator.getAnimatedValue());
    }
}
