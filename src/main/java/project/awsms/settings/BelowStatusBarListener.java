/*
 * Handles the below-status-bar check box: saves its checked state to the activity's style
 * settings, then passes the same state to the preview through setStatusBarPadding.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class BelowStatusBarListener implements SharedCheckCallback {
    final AdvancedHeadsUpFragment fragment;

    BelowStatusBarListener(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle() {
        ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpIsBelowStatus(fragment.belowStatusBarPref.isChecked());
        fragment.headsUpView.setStatusBarPadding(fragment.belowStatusBarPref.isChecked());
    }
}
