/*
 * Toggle callback for the PushBullet row; onToggle does nothing, so toggling affects only the
 * check row itself.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class PushBulletCallback implements SharedCheckCallback {

    final AdvancedSettingsFragment fragment;

    PushBulletCallback(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {

    }
}
