/*
 * Checkbox toggle handler that copies the ambient-fix checkbox's current checked state into the
 * activity's heads-up settings through setHeadsUpWakeDisplay on each toggle.
 */
package project.awsms.settings;

import project.awsms.custom.preference.SharedCheckCallback;

class AmbientFixCallback implements SharedCheckCallback {

    final HeadsUpSettingsFragment outer;

    AmbientFixCallback(HeadsUpSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onToggle() {
        ((SettingsActivity) outer.getActivity()).getHeadsUpSettings().setHeadsUpWakeDisplay(outer.ambientFixCheckBox.isChecked());
    }
}
