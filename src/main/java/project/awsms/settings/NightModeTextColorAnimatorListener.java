/*
 * Applies each frame of a color animation to the night mode screen's three section titles, so all
 * three change together.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class NightModeTextColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final NightModeSettingsFragment owner;

    NightModeTextColorAnimatorListener(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer color, or the cast fails.
        owner.nightModeTitle.setTextColor((int) animation.getAnimatedValue());
        owner.autoNightTitle.setTextColor((int) animation.getAnimatedValue());
        owner.separateSettingsTitle.setTextColor((int) animation.getAnimatedValue());
    }
}
