/*
 * Copies the separate-avatar check box's current state into the activity's main settings each time
 * that shared check preference is toggled.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class DayModeChoiceListener implements SharedCheckCallback {
    final NightModeSettingsFragment owner;

    DayModeChoiceListener(NightModeSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onToggle() {
        ((SettingsActivity)owner.getActivity()).getMainSettings().setSeparateAvatarSettings(owner.separateAvatarCheck.isChecked());
    }
}
