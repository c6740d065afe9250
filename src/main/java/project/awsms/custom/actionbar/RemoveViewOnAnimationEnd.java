/*
 * Animation listener that detaches the action bar's circleView from its themeView container once
 * the animation finishes; start and repeat events do nothing.
 */
package project.awsms.custom.actionbar;

import android.view.animation.Animation;

class RemoveViewOnAnimationEnd implements Animation.AnimationListener {

    final ConversationActionBar actionBar;

    RemoveViewOnAnimationEnd(ConversationActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both fields are read at the moment the animation ends, so whichever views the bar holds
        // then are used.
        actionBar.themeView.removeView(actionBar.circleView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
