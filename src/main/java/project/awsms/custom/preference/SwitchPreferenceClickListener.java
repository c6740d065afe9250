/*
 * Click listener that flips the owner's switchCompat only while the owner is enabled. toggle()
 * changes the checked state and so fires any checked-change listener registered on the switch.
 */
package project.awsms.custom.preference;

import android.view.View;

class SwitchPreferenceClickListener implements View.OnClickListener {

    final CustomSwitchPreference owner;

    SwitchPreferenceClickListener(CustomSwitchPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.enabled) {
            owner.switchCompat.toggle();
        }
    }
}
