/*
 * When an animation ends, sets the owner's statusBar to the stored color and then, 100 ms later,
 * runs RemoveViewRunnable, which takes statusBarCircle out of statusBar.
 */
package project.awsms.custom.actionbar;

import android.os.Handler;
import android.view.animation.Animation;

class BackgroundFadeListener implements Animation.AnimationListener {

    final SearchActionBar owner;
    final int color;

    BackgroundFadeListener(SearchActionBar owner, int color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.statusBar.setBackgroundColor(color);

        // The Handler is created here, so it posts to the looper of the thread that delivers
        // onAnimationEnd, and the circle is removed only after the new background is already set.
        new Handler().postDelayed(new RemoveViewRunnable(
                BackgroundFadeListener.this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
