/*
 * Delayed task posted by BackgroundFadeListener that removes owner.statusBarCircle from
 * owner.statusBar, reaching the owner through that listener.
 */
package project.awsms.custom.actionbar;

class RemoveViewRunnable implements Runnable {

    final BackgroundFadeListener listener;

    RemoveViewRunnable(BackgroundFadeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.statusBar.removeView(listener.owner.statusBarCircle);
    }
}
