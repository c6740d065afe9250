/*
 * Runs once the delay posted by DelayedBubbleStyleDialogListener has passed and opens the bubble
 * style dialog on that listener's fragment.
 */
package project.awsms.settings;

class DelayedBubbleStyleDialogRunnable implements Runnable {

    final DelayedBubbleStyleDialogListener listener;

    DelayedBubbleStyleDialogRunnable(DelayedBubbleStyleDialogListener l) {
        listener = l;
    }

    @Override
    public void run() {
        listener.fragment.showBubbleStyleDialog();
    }
}
