/*
 * Sets the theme title's text color to the value of each animation frame; the animator must yield
 * Integer values or the cast throws ClassCastException.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class TextColorAnimListenerA implements ValueAnimator.AnimatorUpdateListener {
    final ColorSettingsFragment settings;
    TextColorAnimListenerA(ColorSettingsFragment fragment) {
        this.settings = fragment;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        settings.themeTitle.setTextColor((Integer) animation.getAnimatedValue());
    }
}
