/*
 * Animation listener that hides the given view once its animation ends; the start and repeat
 * events do nothing.
 */
package project.awsms.custom.views;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEnd implements Animation.AnimationListener {
    View view;
    FloatingButtonView owner;
    HideOnAnimationEnd(FloatingButtonView owner, View view) {
        this.owner = owner;
        this.view = view;
    }
    public void onAnimationStart(Animation animation) {}
    public void onAnimationEnd(Animation animation) {
        // GONE also takes the view out of layout, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }
    public void onAnimationRepeat(Animation animation) {}
}
