/*
 * Run on the main looper by PartOptionsCallback, it removes the adapter item at that callback's
 * stored position.
 */
package project.awsms.ui.thread;

class RemovePartRunnable implements Runnable {

    final PartOptionsCallback callback;

    RemovePartRunnable(PartOptionsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.fragment.messageAdapter.removeItem(callback.position);
    }
}
