/*
 * Applies each Integer frame of the ARGB animator started by
 * SharedCheckPreference.setTransitionTextColor to the owner's title view; the summary keeps its
 * color throughout.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

/**
 * Changes text color on animation.
 */
class SharedCheckTitleColorListener implements ValueAnimator.AnimatorUpdateListener {

    final SharedCheckPreference owner;

    SharedCheckTitleColorListener(SharedCheckPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.titleView.setTextColor((Integer) animator.getAnimatedValue());
    }
}
