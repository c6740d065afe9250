/*
 * Applies each frame of a color ValueAnimator to the preference's title text color.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleColorButtonPreference preference;

    ColorAnimatorListener(CircleColorButtonPreference circleColorPreference2) {
        preference = circleColorPreference2;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as an ArgbEvaluator does; any other value type
        // makes this cast throw a ClassCastException.
        int animatedValue = ((Integer) animation.getAnimatedValue()).intValue();
        preference.title.setTextColor(animatedValue);
    }
}
