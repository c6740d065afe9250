/*
 * Finishes a toolbar or status bar colour animation: on end the target view gets its final colour,
 * themeColor for the toolbar and statusBarColor for the status bar, and 60 ms later
 * ThreadToolBarRemoveViewRunnable takes animatedView out of its container. isToolBarAnimation
 * picks both the target and the container.
 */
package project.awsms.ui.thread;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class ThreadToolBarAnimationListener implements android.view.animation.Animation.AnimationListener {

    final ThreadToolBar toolBar;
    final boolean isToolBarAnimation;
    final View animatedView;

    ThreadToolBarAnimationListener(ThreadToolBar toolBar, boolean isToolBarAnimation, View animatedView) {
        this.toolBar = toolBar;
        this.isToolBarAnimation = isToolBarAnimation;
        this.animatedView = animatedView;
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {

    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {

        if (isToolBarAnimation) {
            toolBar.toolBarView.setBackgroundColor(toolBar.themeColor);
        } else {
            toolBar.statusBarView.setBackgroundColor(toolBar.statusBarColor);
        }

        new Handler().postDelayed(new ThreadToolBarRemoveViewRunnable(this), 60);

    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {

    }
}
