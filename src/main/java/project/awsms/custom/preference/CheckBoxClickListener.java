/*
 * Click listener for InstalledAppView that toggles the owner's checked state on each click.
 */
package project.awsms.custom.preference;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {

    final InstalledAppView owner;

    CheckBoxClickListener(InstalledAppView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // When clickable is false the click is ignored entirely, with no state change, callback or
        // animation.
        if(owner.clickable) {
            if(owner.checked)
                owner.checked = false;
            else
                owner.checked = true;
            if(owner.callbacks != null) {
                // The callback receives the state after the flip, together with the owner's index,
                // and runs before animateCheck starts.
                owner.callbacks.onValueChanged(owner.checked, owner.index);
            }
            owner.animateCheck();
        }
    }
}
