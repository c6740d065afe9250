/*
 * Recolors the five header views of a NotificationSettingsFragment on every animation frame, so
 * their text color fades along with the animator's value.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class NotificationTextColorAnimatorListener implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    /**
     * The header fields on this fragment must already be set when the animator starts, or the
     * first frame throws.
     */
    final NotificationSettingsFragment fragment;

    /**
     * Every frame pushes the same animated color to all five text preferences. The animator must
     * produce Integer values.
     */
    public void onAnimationUpdate(ValueAnimator animator)
    {
        fragment.notificationsHeader.setTextColor((Integer) animator.getAnimatedValue());
        fragment.soundHeader.setTextColor((Integer) animator.getAnimatedValue());
        fragment.vibrateHeader.setTextColor((Integer) animator.getAnimatedValue());
        fragment.ledHeader.setTextColor((Integer) animator.getAnimatedValue());
        fragment.advancedHeader.setTextColor((Integer) animator.getAnimatedValue());
    }

    NotificationTextColorAnimatorListener(NotificationSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
}
