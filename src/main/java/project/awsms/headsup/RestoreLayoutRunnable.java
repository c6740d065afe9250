/*
 * Puts the overlay window back on topLayoutParams; HeadsUpActions.onMinimized posts it 20 ms after
 * minimizing.
 */
package project.awsms.headsup;

class RestoreLayoutRunnable implements Runnable {
    final HeadsUpActions outer;

    RestoreLayoutRunnable(HeadsUpActions outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.service.windowManager.updateViewLayout(outer.service.rootLayout, outer.service.topLayoutParams);
    }
}
