/*
 * Applies each frame of a color animation to three preference rows of the owning fragment, keeping
 * their text colors in step. The animated value must be an Integer color.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class ComposeTextColorListener implements ValueAnimator.AnimatorUpdateListener {
    final ComposePreviewFragment owner;

    ComposeTextColorListener(ComposePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.themePref.setTextColor((int) animator.getAnimatedValue());
        owner.colorsPref.setTextColor((int) animator.getAnimatedValue());
        owner.nightColorsPref.setTextColor((int) animator.getAnimatedValue());
    }
}
