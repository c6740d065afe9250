/*
 * Animation listener that paints the owning SearchActionBar's statusBar with the color given at
 * construction once the animation ends. Its start and repeat callbacks do nothing.
 */
package project.awsms.custom.actionbar;

import android.view.animation.Animation;

class BackgroundColorListener implements Animation.AnimationListener {

    final SearchActionBar owner;
    final int color;


    BackgroundColorListener(SearchActionBar owner, int color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.statusBar.setBackgroundColor(color);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
