/*
 * Wraps adapter.markAsRead in a Runnable so it can be posted to run later.
 */
package project.awsms.quickreply.adapter;

class ReloadRunnable implements Runnable {
    final QuickReplyMessageAdapter adapter;

    ReloadRunnable(QuickReplyMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.markAsRead();
    }
}
