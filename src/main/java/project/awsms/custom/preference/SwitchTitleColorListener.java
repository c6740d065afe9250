/*
 * Animator update listener that copies each interpolated color into CustomSwitchPreference's
 * title. The animator's values must be Integer colors for the unboxing cast.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

class SwitchTitleColorListener implements ValueAnimator.AnimatorUpdateListener {

    final CustomSwitchPreference owner;

    SwitchTitleColorListener(CustomSwitchPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.title.setTextColor((int) animation.getAnimatedValue());
    }
}
