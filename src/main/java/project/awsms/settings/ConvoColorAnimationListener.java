/*
 * Applies each frame of a color animation to the six section headers of
 * AdvancedConversationFragment, so they change color together.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class ConvoColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final AdvancedConversationFragment fragment;

    ConvoColorAnimationListener(AdvancedConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values; any other animated value type makes these
        // casts throw ClassCastException.
        fragment.avatarHeader.setTextColor((Integer)valueAnimator.getAnimatedValue());
        fragment.recipientsHeader.setTextColor((Integer)valueAnimator.getAnimatedValue());
        fragment.dateHeader.setTextColor((Integer)valueAnimator.getAnimatedValue());
        fragment.messageHeader.setTextColor((Integer)valueAnimator.getAnimatedValue());
        fragment.paddingHeader.setTextColor((Integer)valueAnimator.getAnimatedValue());
        fragment.iconsHeader.setTextColor((Integer)valueAnimator.getAnimatedValue());
    }
}
