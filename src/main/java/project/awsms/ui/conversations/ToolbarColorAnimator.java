/*
 * Paints the fragment's root view background with each frame's color; the animator must yield
 * Integer values, or the cast fails.
 */
package project.awsms.ui.conversations;

import android.animation.ValueAnimator;

class ToolbarColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    final ConversationsFragment fragment;

    ToolbarColorAnimator(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        fragment.rootView.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
    }
}
