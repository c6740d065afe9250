package project.awsms.settings;

import android.animation.ValueAnimator;

class TextColorAnimatorListener5 implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    final NotificationSettingsFragment fragment;

    /**
     * Every frame pushes the same animated color to all five text preferences. The animator must
     * produce Integer values.
     */
    public void onAnimationUpdate(ValueAnimator animator)
    {
        fragment.textPrefOne.setTextColor((Integer) animator.getAnimatedValue());
        fragment.textPrefTwo.setTextColor((Integer) animator.getAnimatedValue());
        fragment.textPrefThree.setTextColor((Integer) animator.getAnimatedValue());
        fragment.textPrefFour.setTextColor((Integer) animator.getAnimatedValue());
        fragment.textPrefFive.setTextColor((Integer) animator.getAnimatedValue());
    }

    TextColorAnimatorListener5(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
