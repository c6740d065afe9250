/*
 * Animator update listener that writes each interpolated color into TitlePreferenceView's title
 * during its 500 ms color fade.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

class TitlePreferenceColorListener implements ValueAnimator.AnimatorUpdateListener {

    final TitlePreferenceView owner;

    TitlePreferenceColorListener(TitlePreferenceView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.title.setTextColor((Integer) animation.getAnimatedValue());
    }
}
