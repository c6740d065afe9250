/*
 * Applies each frame of an ARGB ValueAnimator to the text color of the owner
 * OpenSourcePreferenceView's title view, casting the animated value to the Integer that
 * ArgbEvaluator produces.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

/**
 * Listens to text color animation.
 */
class TextColorListener implements ValueAnimator.AnimatorUpdateListener {

    final OpenSourcePreferenceView owner;

    TextColorListener(OpenSourcePreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.title.setTextColor((Integer) animator.getAnimatedValue());
    }
}
