/*
 * Forwards each frame of a color animation to the four section headers of the avatar settings
 * page, so they change color together.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class AvatarTextColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final AvatarSettingsFragment fragment;

    AvatarTextColorAnimatorListener(AvatarSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast to Integer needs the animator to produce Integer values; any other type throws
        // ClassCastException on the first frame.
        fragment.myAvatarHeader.setTextColor((Integer) animation.getAnimatedValue());
        fragment.avatarHeader.setTextColor((Integer) animation.getAnimatedValue());
        fragment.initialsHeader.setTextColor((Integer) animation.getAnimatedValue());
        fragment.advancedHeader.setTextColor((Integer) animation.getAnimatedValue());
    }
}
