/*
 * Completes a SharedCheckPreference toggle. It is attached to the shrink animation and hides the
 * box that does not match the owner's checked flag when that animation ends. Reading the flag at
 * that moment means a toggle made mid-animation decides which box ends up hidden.
 */
package project.awsms.custom.preference;

import android.view.View;
import android.view.animation.Animation;

/**
 * Detects when animation is finished.
 */
class SharedCheckHideListener implements Animation.AnimationListener {

    final SharedCheckPreference owner;

    SharedCheckHideListener(SharedCheckPreference owner) {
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
