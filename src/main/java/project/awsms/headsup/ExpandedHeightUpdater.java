/*
 * Recomputes the owner's expandedHeight from the message text's line count with the same formula
 * as HeadsUpView.onMeasure; HeadsUpView.initValues posts it 60 ms after construction.
 */
package project.awsms.headsup;

class ExpandedHeightUpdater implements Runnable
{
    final HeadsUpView owner;

    ExpandedHeightUpdater(HeadsUpView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        int blankLine = 0;
        if(owner.messageText.getLineCount() > 1)
            blankLine = 1;
        int height = owner.collapsedHeight + (owner.messageText.getLineHeight()
                * (owner.messageText.getLineCount() - (1 + blankLine)));
        int shadowPadding = owner.dpToPx(owner.shadowEnabled ? 78 : 71);
        owner.expandedHeight = height + shadowPadding;
    }
}
