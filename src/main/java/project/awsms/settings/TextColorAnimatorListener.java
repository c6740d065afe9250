/*
 * Applies each animated color frame from updateThemeColors to all four section headers, so they
 * change through the fade together. getAnimatedValue is cast to Integer because the animator was
 * built with ofObject and ArgbEvaluator.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class TextColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final AdvancedHeadsUpFragment fragment;

    TextColorAnimatorListener(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        fragment.fontPref.setTextColor((Integer) animation.getAnimatedValue());
        fragment.composeThemeTitlePref.setTextColor((Integer) animation.getAnimatedValue());
        fragment.generalPref.setTextColor((Integer) animation.getAnimatedValue());
        fragment.themePref.setTextColor((Integer) animation.getAnimatedValue());
    }
}
