/*
 * Checked-change listener that ignores the new state and calls CustomSwitchPreference.persistValue
 * on every change, whether the change came from a tap or from code.
 */
package project.awsms.custom.preference;

import android.widget.CompoundButton;

class SwitchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CustomSwitchPreference owner;

    SwitchCheckedChangeListener(CustomSwitchPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.persistValue();
    }
}
