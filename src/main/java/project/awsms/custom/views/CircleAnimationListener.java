/*
 * Ends the floating button's color change: when the overlay animation finishes, the circle takes
 * the tinted drawable as its own background, and ClearRunnable removes the overlay 100 ms later.
 */
package project.awsms.custom.views;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.Animation;

class CircleAnimationListener implements Animation.AnimationListener {
    final FloatingButtonView view;
    final Drawable drawable;

    CircleAnimationListener(FloatingButtonView view, Drawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Do nothing at the start of the animation
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.circleView.setBackground(drawable);

        // Handler() binds to the calling thread's looper, so the removal runs on the thread that
        // delivered this callback.
        new Handler().postDelayed(new ClearRunnable(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Not needed in this case
    }
}
