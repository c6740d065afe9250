/*
 * Applies the color of each animated frame to the theme title text; the value is cast to Integer,
 * so the animator must produce integer colors.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class TextColorAnimListenerB implements ValueAnimator.AnimatorUpdateListener {
    final ColorSettingsFragment settings;
    TextColorAnimListenerB(ColorSettingsFragment fragment) {
        this.settings = fragment;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        settings.themeTitle.setTextColor((Integer) animation.getAnimatedValue());
    }
}
