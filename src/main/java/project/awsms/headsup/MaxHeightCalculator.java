/*
 * Recomputes expandedHeight the same way as LayoutHeightUpdater but leaves the card's height
 * alone; SwipeCallbacks.clear posts it 60 ms after a swipe starts.
 */
package project.awsms.headsup;

class MaxHeightCalculator implements Runnable {
    final SwipeCallbacks callbacks;

    MaxHeightCalculator(SwipeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        int lineCount = callbacks.headsUp.messageText.getLineCount() > 1 ? callbacks.headsUp.messageText.getLineCount() - 2 : callbacks.headsUp.messageText.getLineCount() - 1;
        callbacks.headsUp.expandedHeight = (callbacks.headsUp.collapsedHeight + (lineCount * callbacks.headsUp.messageText.getLineHeight()))
                + (callbacks.headsUp.dpToPx(callbacks.headsUp.shadowEnabled ? 78 : 71));
    }
}
