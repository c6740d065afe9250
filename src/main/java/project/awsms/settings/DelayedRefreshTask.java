/*
 * Runs later on the handler's thread and opens the initials format dialog of the runner's
 * fragment.
 */
package project.awsms.settings;

class DelayedRefreshTask implements Runnable {
    final DelayedRefreshRunner runner;

    DelayedRefreshTask(DelayedRefreshRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        runner.fragment.showInitialsFormatDialog();
    }
}
