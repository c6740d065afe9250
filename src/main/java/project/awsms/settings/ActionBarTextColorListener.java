/*
 * Copies each animation frame's value, which must be an Integer color, into the text color of the
 * owning AboutFragment's appNameView.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class ActionBarTextColorListener implements ValueAnimator.AnimatorUpdateListener {
    final AboutFragment owner;

    ActionBarTextColorListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.appNameView.setTextColor((int) animator.getAnimatedValue());
    }
}
