/*
 * After the status bar row is toggled, copies its check state into the host's theme settings and
 * then calls the host's onBillingReady.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class StatusBarCallback implements SharedCheckCallback {

    final AdvancedSettingsFragment fragment;

    StatusBarCallback(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {
        ((SettingsActivity)fragment.getActivity()).getThemeSettings().setTintedStatusBar(fragment.statusBarPref.isChecked());
        ((SettingsActivity)fragment.getActivity()).onBillingReady();
    }
}
