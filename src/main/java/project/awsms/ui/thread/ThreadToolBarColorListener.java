/*
 * Applies each animated value to headerView's text colour; the animator must produce Integer
 * values, since each update casts to Integer.
 */
package project.awsms.ui.thread;

import android.animation.ValueAnimator;

class ThreadToolBarColorListener implements ValueAnimator.AnimatorUpdateListener {

    final ThreadToolBar toolBar;

    ThreadToolBarColorListener(ThreadToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        toolBar.headerView.setTextColor((Integer) animation.getAnimatedValue());
    }
}
