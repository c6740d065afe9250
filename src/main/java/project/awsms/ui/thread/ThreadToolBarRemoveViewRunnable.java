/*
 * Removes the listener's animatedView from animateToolbarView for a toolbar animation, or from
 * statusBarView otherwise; ThreadToolBarAnimationListener posts it 60 ms after the animation ends.
 */
package project.awsms.ui.thread;

class ThreadToolBarRemoveViewRunnable implements Runnable {

    final ThreadToolBarAnimationListener listener;

    ThreadToolBarRemoveViewRunnable(ThreadToolBarAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.isToolBarAnimation) {
            listener.toolBar.animateToolbarView.removeView(listener.animatedView);
        } else {
            listener.toolBar.statusBarView.removeView(listener.animatedView);
        }
    }
}
