/*
 * Ignores the switch state it receives and only asks the owner to redraw its preview after any
 * toggle.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SwitchCheckedCallback;

class ComposeToggleListener implements SwitchCheckedCallback {
    final ComposePreviewFragment owner;

    ComposeToggleListener(ComposePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChecked(boolean checked) {
        owner.updatePreview();
    }
}
