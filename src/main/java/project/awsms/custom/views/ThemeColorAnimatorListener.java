/*
 * Sets the theme view's background to each interpolated color from a ValueAnimator, which fades a
 * ThemeShadowView's background.
 */
package project.awsms.custom.views;

import android.animation.ValueAnimator;

class ThemeColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ThemeShadowView view;

    ThemeColorAnimatorListener(ThemeShadowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.themeView.setBackgroundColor((int) animation.getAnimatedValue());
    }
}
