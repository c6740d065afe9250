/*
 * Scrolls owner.scrollView to a vertical offset equal to recipientFlowLayout's current height,
 * with no horizontal offset.
 */
package project.awsms.custom.actionbar;

class ScrollDownRunnable implements Runnable {

    final SearchActionBar owner;

    ScrollDownRunnable(SearchActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scrollView.scrollTo(0, owner.recipientFlowLayout.getHeight());
    }
}
