/*
 * Applies each animated color frame to the three section title rows of the conversation list
 * settings screen, so all three fade between colors together.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class ColorAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ConversationListSettingsFragment outer;
    ColorAnimationUpdater(ConversationListSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        outer.listTitlePreference.setTextColor((Integer) animator.getAnimatedValue());
        outer.avatarTitlePreference.setTextColor((Integer) animator.getAnimatedValue());
        outer.advancedTitlePreference.setTextColor((Integer) animator.getAnimatedValue());
    }
}
