/*
 * Runs when the delayed Handler post fires and shows the owning fragment's reset dialog.
 */
package project.awsms.settings;

class RefreshRunnable implements Runnable {
    final DelayedRefreshListener owner;

    RefreshRunnable(DelayedRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.showResetDialog();
    }
}
