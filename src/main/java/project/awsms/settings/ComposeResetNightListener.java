/*
 * Responds to a press by opening the owner's text color dialog with true; ComposeResetListener
 * passes false instead.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

class ComposeResetNightListener implements ClickCallback {
    final ComposePreviewFragment owner;

    ComposeResetNightListener(ComposePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPressed() {
        owner.showTextColorDialog(true);
    }
}
