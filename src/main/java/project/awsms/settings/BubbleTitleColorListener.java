/*
 * Applies each frame of a ValueAnimator as the text color of the bubble, avatar and advanced
 * section titles, so all three titles change color in step.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class BubbleTitleColorListener implements ValueAnimator.AnimatorUpdateListener {
    final MessageBubbleSettingsFragment fragment;

    BubbleTitleColorListener(MessageBubbleSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is cast to Integer, so the animator must emit int colors, such as
        // those from an ARGB animator.
        fragment.bubbleTitle.setTextColor((Integer) animation.getAnimatedValue());
        fragment.avatarTitle.setTextColor((Integer) animation.getAnimatedValue());
        fragment.advancedTitle.setTextColor((Integer) animation.getAnimatedValue());
    }
}
