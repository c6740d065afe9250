/*
 * Paints the drawer list background with each frame's color; the animator must yield Integer
 * values, or the cast fails.
 */
package project.awsms.ui.conversations;

import android.animation.ValueAnimator;

class HeaderColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    final ConversationsFragment fragment;

    HeaderColorAnimator(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        fragment.drawerList.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
    }
}
