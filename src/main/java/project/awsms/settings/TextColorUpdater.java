/*
 * Animator listener used by applyThemeColors. Each frame's ArgbEvaluator color, cast to Integer,
 * is applied to both the General and Advanced titles so they fade together.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class TextColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ConversationSettingsFragment outer;
    TextColorUpdater(ConversationSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        outer.generalPreference.setTextColor((Integer) animator.getAnimatedValue());
        outer.advancedPreference.setTextColor((Integer) animator.getAnimatedValue());
    }
}
