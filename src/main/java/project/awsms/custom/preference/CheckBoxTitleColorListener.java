/*
 * Animator update listener that writes each interpolated color into NewCustomCheckBox's title. The
 * animator's values must be Integer colors, or the cast fails.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

class CheckBoxTitleColorListener implements ValueAnimator.AnimatorUpdateListener {

    final NewCustomCheckBox owner;

    CheckBoxTitleColorListener(NewCustomCheckBox owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.title.setTextColor((Integer) animation.getAnimatedValue());
    }
}
