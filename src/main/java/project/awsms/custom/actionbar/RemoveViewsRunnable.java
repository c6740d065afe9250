/*
 * Delayed task posted by BackgroundFadeRemoveListener. It removes statusBarCircle from statusBar
 * and centerCircle from themeView on the owner it reaches through that listener.
 */
package project.awsms.custom.actionbar;

class RemoveViewsRunnable implements Runnable {

    final BackgroundFadeRemoveListener listener;

    RemoveViewsRunnable(BackgroundFadeRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.statusBar.removeView(listener.owner.statusBarCircle);
        listener.owner.themeView.removeView(listener.owner.centerCircle);
    }
}
