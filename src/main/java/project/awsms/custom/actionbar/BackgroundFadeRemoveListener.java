/*
 * When an animation ends, sets the owner's themeView to the stored color and then, 100 ms later,
 * runs RemoveViewsRunnable, which takes statusBarCircle out of statusBar and centerCircle out of
 * themeView.
 */
package project.awsms.custom.actionbar;

import android.os.Handler;
import android.view.animation.Animation;

class BackgroundFadeRemoveListener implements Animation.AnimationListener {

    final SearchActionBar owner;
    final int color;

    BackgroundFadeRemoveListener(SearchActionBar owner, int color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.themeView.setBackgroundColor(color);

        // Passing this listener lets the runnable reach owner.
        new Handler().postDelayed(new RemoveViewsRunnable(
                BackgroundFadeRemoveListener.this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
