/*
 * Responds to a press by opening the owner's text color dialog with false;
 * ComposeResetNightListener passes true instead.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

class ComposeResetListener implements ClickCallback {
    final ComposePreviewFragment owner;

    ComposeResetListener(ComposePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPressed() {
        owner.showTextColorDialog(false);
    }
}
