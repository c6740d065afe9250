/*
 * Final step of HideViewRunnable: when the fade-out started there ends, this listener sets
 * owner.checkButton to GONE, reaching the owner through the runnable it was built with.
 */
package project.awsms.custom.actionbar;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {

    final HideViewRunnable task;

    HideViewAnimationListener(HideViewRunnable task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        task.owner.checkButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
