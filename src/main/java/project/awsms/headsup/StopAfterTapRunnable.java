/*
 * Stops the service; HeadsUpActions.onTapped posts it 250 ms after launching the conversation.
 */
package project.awsms.headsup;

class StopAfterTapRunnable implements Runnable {
    final HeadsUpActions outer;

    StopAfterTapRunnable(HeadsUpActions outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.service.stopSelf();
    }
}
