/*
 * Copies each frame of the title color animation started in PrivateInboxFragment.applyThemeColors
 * into the title's text color.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class AccessTextColorAnimatorListener implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    final PrivateInboxFragment fragment;

    public void onAnimationUpdate(ValueAnimator animator)
    {
        // ofObject with an ArgbEvaluator yields boxed Integer frames, hence the cast.
        fragment.titlePreference.setTextColor((Integer) animator.getAnimatedValue());
    }

    AccessTextColorAnimatorListener(PrivateInboxFragment fragment)
    {
        this.fragment = fragment;
    }
}
