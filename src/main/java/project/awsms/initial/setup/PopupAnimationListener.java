/*
 * Hides the heads-up preview once its slide-out animation ends. INVISIBLE keeps the holder's space
 * in the layout, and the preview stays hidden until PopupFragment.showPopup makes it visible
 * again.
 */
package project.awsms.initial.setup;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class PopupAnimationListener implements Animation.AnimationListener {
    final PopupFragment fragment;
    final LinearLayout layout;

    PopupAnimationListener(PopupFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
