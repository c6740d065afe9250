/*
 * Animation listener that sets the view passed in to GONE when the animation ends, so the view
 * stays laid out while it animates and drops out of the layout only afterwards. Its start and
 * repeat callbacks are empty.
 */
package project.awsms.custom.actionbar;

import android.view.View;
import android.view.animation.Animation;

class ChipRemoveAnimationListener implements Animation.AnimationListener {

    final SearchActionBar owner;
    final View view;

    ChipRemoveAnimationListener(SearchActionBar owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
