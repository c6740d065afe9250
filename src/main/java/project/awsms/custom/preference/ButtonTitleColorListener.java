/*
 * Animator update listener that copies each interpolated color into the title text color of the
 * owning OptionPreferenceView.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

class ButtonTitleColorListener implements ValueAnimator.AnimatorUpdateListener {

    final OptionPreferenceView owner;

    ButtonTitleColorListener(OptionPreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator's values must be Integer colors, or this unboxing cast fails.
        owner.titleView.setTextColor((int) animation.getAnimatedValue());
    }
}
