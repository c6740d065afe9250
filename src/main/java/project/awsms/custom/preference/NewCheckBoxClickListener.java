/*
 * Click listener for NewCustomCheckBox that, while clickable, flips checked and then runs the
 * owner's follow-up steps in a fixed order.
 */
package project.awsms.custom.preference;

import android.view.View;

class NewCheckBoxClickListener implements View.OnClickListener {

    final NewCustomCheckBox owner;

    NewCheckBoxClickListener(NewCustomCheckBox owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.clickable) {
            if(owner.checked)
                owner.checked = false;
            else
                owner.checked = true;
            // Order is saveValue, then callbacks.onChecked with the new state, then animateCheck,
            // so the callback and animation both run after saveValue returns.
            owner.saveValue();
            if(owner.callbacks != null) {
                owner.callbacks.onChecked(owner.checked);
            }
            owner.animateCheck();

            // updateVisibility is skipped when innerViewHolder has no children.
            if(owner.innerViewHolder.getChildCount() > 0) {
                owner.updateVisibility();
            }
        }
    }
}
