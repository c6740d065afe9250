/*
 * Applies each animated ARGB value from a ValueAnimator to the title text color of the
 * ConversationActionBar given at construction.
 */
package project.awsms.custom.actionbar;

import android.animation.ValueAnimator;

 class SettingsTextColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ConversationActionBar owner;

    SettingsTextColorUpdater(ConversationActionBar conversationActionBar){
        owner = conversationActionBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.owner.title.setTextColor((Integer) animator.getAnimatedValue());
    }
}
