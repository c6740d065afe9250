/*
 * Finishes the slide-up exit started by SwipeCallbacks.hide. When the animation ends, the card
 * drops to zero height unless fixed text or preview mode is on, and then the listener is notified.
 */
package project.awsms.headsup;

import android.view.ViewGroup;
import android.view.animation.Animation;

class SlideUpAnimationListener implements Animation.AnimationListener {
    final SwipeCallbacks slideCallbacks;

    SlideUpAnimationListener(SwipeCallbacks slideCallbacks) {
        this.slideCallbacks = slideCallbacks;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!slideCallbacks.headsUp.useFixedText && !slideCallbacks.headsUp.isPreview) {
            ViewGroup.LayoutParams params = slideCallbacks.headsUp.card.getLayoutParams();
            params.height = 0;
            slideCallbacks.headsUp.card.setLayoutParams(params);
            slideCallbacks.headsUp.card.requestLayout();
        }

        if (slideCallbacks.headsUp.listener != null) {
            // The view's timeoutSeconds value is what the listener receives as the action id.
            slideCallbacks.headsUp.listener.onAction(slideCallbacks.headsUp.timeoutSeconds);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
