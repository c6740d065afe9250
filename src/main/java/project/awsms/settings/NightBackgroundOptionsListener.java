/*
 * When the night background row is pressed, opens the background option dialog with night true, so
 * it preselects the night option and passes the night flag on.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

class NightBackgroundOptionsListener implements ClickCallback {

    final ComposePreviewFragment owner;

    NightBackgroundOptionsListener(ComposePreviewFragment composePreviewFragment) {
        this.owner = composePreviewFragment;
    }

    @Override
    public void onPressed() {
        owner.showBackgroundOptionsDialog(true);
    }
}
