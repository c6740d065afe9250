/*
 * When the night bubble row is pressed, opens the bubble option dialog with night true, so it
 * preselects the night option and passes the night flag on.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

class NightBubbleOptionsListener implements ClickCallback {

    final ComposePreviewFragment owner;

    NightBubbleOptionsListener(ComposePreviewFragment composePreviewFragment) {
        this.owner = composePreviewFragment;
    }

    @Override
    public void onPressed() {
        owner.showBubbleOptionsDialog(true);
    }
}
