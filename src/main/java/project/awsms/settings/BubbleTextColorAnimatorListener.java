/*
 * Sends each frame of a color animation to the bubble page's section titles, so every title fades
 * in step.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class BubbleTextColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final BubbleSettingsFragment fragment;

    BubbleTextColorAnimatorListener(BubbleSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Unboxing the animated value needs it to be an Integer; a null or another type throws.
        fragment.avatarTitle.setTextColor((int) animation.getAnimatedValue());
        // Only the sender title is checked for null, so that row may not exist. Every other title
        // must already be built, or the frame throws NullPointerException.
        if (fragment.senderTitle != null) {
            fragment.senderTitle.setTextColor((int) animation.getAnimatedValue());
        }
        fragment.dateTitle.setTextColor((int) animation.getAnimatedValue());
        fragment.messageTextTitle.setTextColor((int) animation.getAnimatedValue());
        fragment.paddingTitle.setTextColor((int) animation.getAnimatedValue());
        fragment.innerPaddingTitle.setTextColor((int) animation.getAnimatedValue());
    }
}
