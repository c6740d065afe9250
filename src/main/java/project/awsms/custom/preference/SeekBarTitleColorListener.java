/*
 * Animator update listener that writes each interpolated color into SeekBarPreferenceView's title.
 * The animator's values are Integer colors from ArgbEvaluator.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

class SeekBarTitleColorListener implements ValueAnimator.AnimatorUpdateListener {

    final SeekBarPreferenceView owner;

    SeekBarTitleColorListener(SeekBarPreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.title.setTextColor((Integer) animation.getAnimatedValue());
    }
}
