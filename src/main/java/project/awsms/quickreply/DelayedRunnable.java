/*
 * Runnable posted by the delayed click listener; it reaches the service through that listener and
 * shows the conversation list.
 */
package project.awsms.quickreply;

class DelayedRunnable implements Runnable {
    final DelayedClickListener clickListener;

    DelayedRunnable(DelayedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.quickReply.showConversations();
    }
}
