/*
 * Stores the checkbox state as the compose override-text-color flag, then redraws the owner's
 * preview so the change shows at once.
 */
package project.awsms.settings;

import project.awsms.custom.preference.CheckBoxCallback;

class ComposeOptionListener implements CheckBoxCallback {
    final ComposePreviewFragment owner;

    ComposeOptionListener(ComposePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChecked(boolean checked) {
        owner.themeSettings.getComposeSettings().setOverrideTextColor(checked);
        owner.updatePreview();
    }
}
