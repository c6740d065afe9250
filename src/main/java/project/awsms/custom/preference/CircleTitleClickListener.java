/*
 * Forwards a tap on a CircleColorPreference row to its onTitleClick callback; when no callback was
 * given at construction, the tap does nothing.
 */
package project.awsms.custom.preference;

import android.view.View;

/**
 * Listens to title clicks.
 */
class CircleTitleClickListener implements View.OnClickListener {

    final CircleColorPreference owner;

    CircleTitleClickListener(CircleColorPreference owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.callbacks != null) {
            owner.callbacks.onTitleClick();
        }
    }
}
