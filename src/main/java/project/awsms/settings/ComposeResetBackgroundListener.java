/*
 * Responds to a press by opening the owner's bubble options dialog, with false passed as its flag
 * argument.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

class ComposeResetBackgroundListener implements ClickCallback {
    final ComposePreviewFragment owner;

    ComposeResetBackgroundListener(ComposePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPressed() {
        owner.showBubbleOptionsDialog(false);
    }
}
