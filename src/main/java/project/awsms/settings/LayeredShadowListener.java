/*
 * Handles the layered compose area check box: saves its checked state through
 * setHeadsUpIsLayeredShadow, then passes the same value to the preview's setLayerShadow.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class LayeredShadowListener implements SharedCheckCallback {
    final AdvancedHeadsUpFragment fragment;

    LayeredShadowListener(AdvancedHeadsUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onToggle() {
        ((SettingsActivity) fragment.getActivity()).getStyleSettings().setHeadsUpIsLayeredShadow(fragment.layeredShadowPref.isChecked());
        fragment.headsUpView.setLayerShadow(fragment.layeredShadowPref.isChecked());
    }
}
