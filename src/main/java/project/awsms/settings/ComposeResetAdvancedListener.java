/*
 * Responds to a press by opening the owner's background options dialog, passing false as its flag
 * argument.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

class ComposeResetAdvancedListener implements ClickCallback {
    final ComposePreviewFragment owner;

    ComposeResetAdvancedListener(ComposePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPressed() {
        owner.showBackgroundOptionsDialog(false);
    }
}
