/*
 * Animation listener that sets owner.recipientsHolder to GONE when the animation ends, so the
 * holder stays laid out while the animation plays and leaves the layout only afterwards.
 */
package project.awsms.custom.actionbar;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {

    final SearchActionBar owner;

    HideOnAnimationEndListener(SearchActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.recipientsHolder.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
