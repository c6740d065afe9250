/*
 * Runnable that stops the quick reply service through stopSelf.
 */
package project.awsms.quickreply;

class StopServiceRunnable implements Runnable {
    final QuickReply quickReply;
    StopServiceRunnable(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public void run() {
        quickReply.stopSelf();
    }
}
