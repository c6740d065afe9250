/*
 * Flips a CheckPreference's checked flag on each tap while the owner is clickable, then calls the
 * optional CheckCallback (which already sees the new value through isChecked()) and finally
 * animates the boxes; taps are ignored entirely while clickable is false.
 */
package project.awsms.custom.preference;

import android.view.View;

/**
 * Triggered when user interacts with the button.
 */
class CheckClickListener implements View.OnClickListener {

    final CheckPreference owner;

    CheckClickListener(CheckPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.clickable) {
            if (owner.checked) {
                owner.checked = false;
            } else {
                owner.checked = true;
            }

            if (owner.callbacks != null) {
                owner.callbacks.onToggle();
            }

            owner.animateCheck();
        }
    }
}
