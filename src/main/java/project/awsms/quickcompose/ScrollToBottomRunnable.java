/*
 * Scrolls the chip area down by the flow layout's full height, bringing the last row into view.
 */
package project.awsms.quickcompose;

class ScrollToBottomRunnable implements Runnable {

    final RecipientSearchView owner;

    ScrollToBottomRunnable(RecipientSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scrollView.scrollTo(0, owner.recipientFlow.getHeight());
    }
}
