/*
 * Writes each animated value to the fragment's title text color; the animator must yield Integer
 * colors, as the ArgbEvaluator one in updateThemeColors does, or the cast fails.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class QuickComposeColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final QuickComposeSettingsFragment fragment;

    QuickComposeColorAnimatorListener(QuickComposeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fragment.titlePreference.setTextColor((Integer) animation.getAnimatedValue());
    }
}
