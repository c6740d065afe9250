/*
 * Receives each step of the colour animation started in updateTextColors and applies it to the
 * fragment's three section titles, so all three fade together.
 */
package project.awsms.settings;

import android.animation.ValueAnimator;

class NightColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    final ConversationHeaderPreviewFragment fragment;

    NightColorAnimatorListener(ConversationHeaderPreviewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The value is an Integer because the animator uses an ArgbEvaluator on int colours.
        fragment.themeTitlePref.setTextColor((Integer) animation.getAnimatedValue());
        fragment.colorsTitlePref.setTextColor((Integer) animation.getAnimatedValue());
        fragment.nightColorsTitlePref.setTextColor((Integer) animation.getAnimatedValue());
    }
}
