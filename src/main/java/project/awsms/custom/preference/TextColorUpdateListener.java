/*
 * Applies each animated ARGB value to the title of the HeaderPreference it holds, frame by frame;
 * the int cast fits animators driven by ArgbEvaluator.
 */
package project.awsms.custom.preference;

import android.animation.ValueAnimator;

class TextColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HeaderPreference holder;

    TextColorUpdateListener(HeaderPreference layout) {
        holder = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        holder.title.setTextColor((int) animation.getAnimatedValue());
    }
}
