/*
 * On press, re-applies the status bar style at once, without the delay the other click callbacks
 * here use.
 */
package project.awsms.settings;

import project.awsms.custom.preference.ClickCallback;

class ReloadCallback implements ClickCallback {
    final ColorSettingsFragment settings;
    ReloadCallback(ColorSettingsFragment fragment) {
        this.settings = fragment;
    }
    @Override
    public void onPressed() {
        settings.applyStatusBarStyle();
    }
}
