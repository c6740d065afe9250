/*
 * Recomputes expandedHeight from the message text's line count and applies it as the card's layout
 * height.
 */
package project.awsms.headsup;

class LayoutHeightUpdater implements Runnable {
    final HeadsUpView headsUp;

    LayoutHeightUpdater(HeadsUpView headsUp) {
        this.headsUp = headsUp;
    }

    @Override
    public void run() {
        // Extra lines beyond the collapsed card: 4 lines give 2 and 1 line gives 0, while 0 lines
        // give -1 and subtract one line height.
        int lineCount = headsUp.messageText.getLineCount() > 1 ? headsUp.messageText.getLineCount() - 2 : headsUp.messageText.getLineCount() - 1;
        headsUp.expandedHeight = (headsUp.collapsedHeight + (lineCount * headsUp.messageText.getLineHeight()))
                + (headsUp.dpToPx(headsUp.shadowEnabled ? 78 : 71));

        headsUp.card.getLayoutParams().height = headsUp.expandedHeight;
        headsUp.card.requestLayout();
    }
}
