/*
 * Writes each frame of an ARGB ValueAnimator to the text color of the owner InstalledAppView's
 * nameView; the cast requires the animator to produce Integer values, as ArgbEvaluator does.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

/**
 * Animates the text color of the name view.
 */
class SummaryColorListener implements ValueAnimator.AnimatorUpdateListener {

    final InstalledAppView owner;

    SummaryColorListener(InstalledAppView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.nameView.setTextColor((Integer) animator.getAnimatedValue());
    }
}
