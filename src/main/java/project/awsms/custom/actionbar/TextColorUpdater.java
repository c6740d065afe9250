/*
 * On each ValueAnimator frame, applies the animated Integer color to both the search field's text
 * and its hint, so the two stay the same color for the whole animation.
 */
package project.awsms.custom.actionbar;

import android.animation.ValueAnimator;

class TextColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    final SearchActionBar owner;

    TextColorUpdater(SearchActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.searchField.setTextColor((Integer) valueAnimator.getAnimatedValue());
        owner.searchField.setHintTextColor((Integer) valueAnimator.getAnimatedValue());
    }
}
