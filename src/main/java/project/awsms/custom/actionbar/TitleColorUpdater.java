/*
 * Applies each animated ARGB value to the title text color while animateTextColor fades from the
 * old color to the new.
 */
package project.awsms.custom.actionbar;

import android.animation.ValueAnimator;

class TitleColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ActionBarView owner;

    TitleColorUpdater(ActionBarView actionBarView) {
        owner = actionBarView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.owner.title.setTextColor((Integer) animator.getAnimatedValue());
    }
}
