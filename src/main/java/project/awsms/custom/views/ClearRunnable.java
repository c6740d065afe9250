/*
 * Removes every child of the floating button's circle view, which drops overlays added for color
 * animations.
 */
package project.awsms.custom.views;

class ClearRunnable implements Runnable {
    final CircleAnimationListener animationListener;

    ClearRunnable(CircleAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        animationListener.view.circleView.removeAllViews();
    }
}
