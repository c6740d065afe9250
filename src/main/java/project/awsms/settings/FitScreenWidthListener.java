/*
 * Handles the fit-screen-width check box: saves its checked state through setHeadsUpIsFullWidth,
 * then passes the same value to the preview's setCompactSides.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class FitScreenWidthListener implements SharedCheckCallback {
    final AdvancedHeadsUpFragment fragment;

    FitScreenWidthListener(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onToggle() {
        ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpIsFullWidth(fragment.fitScreenWidthPref.isChecked());
        fragment.headsUpView.setCompactSides(fragment.fitScreenWidthPref.isChecked());
    }
}
