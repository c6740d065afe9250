/*
 * Toggles a SharedCheckPreference on tap while clickable1 is true: it flips checked, writes the
 * value to the default SharedPreferences through saveCheck, then calls the optional callback and
 * animates. Because apply() updates the in-memory preferences at once, the callback already reads
 * the new value there.
 */
package project.awsms.custom.preference;

import android.view.View;

/**
 * Listens to button clicks.
 */
class SharedCheckClickListener implements View.OnClickListener {

    final SharedCheckPreference owner;

    SharedCheckClickListener(SharedCheckPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.clickable1) {
            if (owner.checked) {
                owner.checked = false;
            } else {
                owner.checked = true;
            }
            owner.saveCheck();

            if (owner.callbacks != null) {
                owner.callbacks.onToggle();
            }

            owner.animateCheck();
        }
    }
}
