/*
 * Passes the side chosen at release to the listener's onSwipedOff, running as the slide-off
 * animation's end action.
 */
package project.awsms;

class SwipeEndRunnable implements Runnable {
    final SwipeDismissListener listener;
    final boolean right;

    SwipeEndRunnable(SwipeDismissListener listener, boolean right) {
        this.listener = listener;
        this.right = right;
    }

    @Override
    public void run() {
        listener.onSwipedOff(right);
    }
}
