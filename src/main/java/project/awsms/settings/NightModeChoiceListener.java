/*
 * On each toggle, stores the separate-theme check box's state in the main settings, then calls the
 * fragment's updateThemeColors and the activity's applyTaskDescription, in that order.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class NightModeChoiceListener implements SharedCheckCallback {
    final NightModeSettingsFragment owner;

    NightModeChoiceListener(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onToggle() {
        ((SettingsActivity)owner.getActivity()).getMainSettings().setSeparateThemeSettings(owner.separateThemeCheck.isChecked());
        owner.updateThemeColors();
        ((SettingsActivity)owner.getActivity()).applyTaskDescription();
    }
}
