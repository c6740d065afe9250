/*
 * Copies the night override-text-color check box state into themeSettings' compose settings and
 * refreshes the preview; nothing is written to SharedPreferences here.
 */
package project.awsms.settings;

import project.awsms.custom.preference.CheckBoxCallback;

class ComposeSwitchListener implements CheckBoxCallback {

    final ComposePreviewFragment owner;

    ComposeSwitchListener(ComposePreviewFragment composePreviewFragment) {
        this.owner = composePreviewFragment;
    }

    @Override
    public void onChecked(boolean checked) {
        owner.themeSettings.getComposeSettings().setOverrideTextColorNight(checked);
        owner.updatePreview();
    }
}
