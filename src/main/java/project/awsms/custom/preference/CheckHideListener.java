/*
 * Finishes a CheckPreference toggle. It is attached to the shrink animation, and when that
 * animation ends it hides whichever box does not match the owner's checked flag, so only the box
 * for the current state stays visible. The flag is read at the moment the animation ends, not when
 * it started.
 */
package project.awsms.custom.preference;

import android.view.View;
import android.view.animation.Animation;

/**
 * Waits for animation to finish.
 */
class CheckHideListener implements Animation.AnimationListener {

    final CheckPreference owner;

    CheckHideListener(CheckPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.checked) {
            owner.uncheckedView.setVisibility(View.INVISIBLE);
        } else {
            owner.checkedView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
