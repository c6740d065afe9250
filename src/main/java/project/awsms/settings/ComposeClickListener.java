/*
 * Forwards a button press from a custom preference row to the owner's message count dialog.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ButtonClickCallback;

class ComposeClickListener implements ButtonClickCallback {
    final ComposePreviewFragment owner;

    ComposeClickListener(ComposePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.showMessageCountDialog();
    }
}
