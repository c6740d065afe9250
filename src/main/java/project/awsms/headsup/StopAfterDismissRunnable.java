/*
 * Stops the service; HeadsUpActions.onClosed posts it 300 ms after the heads-up closes.
 */
package project.awsms.headsup;

class StopAfterDismissRunnable implements Runnable {
    final HeadsUpActions outer;

    StopAfterDismissRunnable(HeadsUpActions outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.service.stopSelf();
    }
}
