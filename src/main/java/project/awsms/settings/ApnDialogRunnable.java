/*
 * Runs after the delay and opens the APN dialog on the fragment held by its parent.
 */
package project.awsms.settings;

class ApnDialogRunnable implements Runnable {

    final ApnDialogDelay parent;

    ApnDialogRunnable(ApnDialogDelay parent)
    {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.showApnDialog();
    }
}
