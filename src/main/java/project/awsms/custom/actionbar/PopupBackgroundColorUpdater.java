/*
 * On each ValueAnimator frame, sets owner.scrollView's background to the animated value. That
 * value must be an Integer color, or the cast throws.
 */
package project.awsms.custom.actionbar;

import android.animation.ValueAnimator;

class PopupBackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    final SearchActionBar owner;

    PopupBackgroundColorUpdater(SearchActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.scrollView.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
    }
}
