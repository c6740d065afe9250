/*
 * Runs after the delay queued by DelayedRecreateCallback and opens the system bar style dialog.
 */
package project.awsms.settings;

class DelayedRecreateTask implements Runnable {
    final DelayedRecreateCallback owner;
    DelayedRecreateTask(DelayedRecreateCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.settings.showSystemBarStyleDialog();
    }
}
