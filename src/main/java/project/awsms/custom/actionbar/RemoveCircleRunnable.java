/*
 * Detaches the grown status bar circle 100 ms after its animation ends, when the status bar
 * background already shows the new color.
 */
package project.awsms.custom.actionbar;

class RemoveCircleRunnable implements Runnable {
    final StatusBarCircleListener listener;

    RemoveCircleRunnable(StatusBarCircleListener statusBarCircleListener) {
        listener = statusBarCircleListener;
    }

    @Override
    public void run() {
        this.listener.owner.statusBar.removeView(this.listener.circle);
    }
}
