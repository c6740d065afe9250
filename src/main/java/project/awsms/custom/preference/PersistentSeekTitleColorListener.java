/*
 * Animator update listener that writes each interpolated color into the title of
 * PersistentSeekBarPreferenceView. The animator's values are Integer colors from ArgbEvaluator.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

class PersistentSeekTitleColorListener implements ValueAnimator.AnimatorUpdateListener {

    final PersistentSeekBarPreferenceView owner;

    PersistentSeekTitleColorListener(PersistentSeekBarPreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.title.setTextColor((Integer) animation.getAnimatedValue());
    }
}
