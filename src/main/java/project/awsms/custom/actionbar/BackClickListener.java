/*
 * Forwards a back-button press to the owning bar's callbacks, and ignores the press while no
 * callbacks object is set.
 */
package project.awsms.custom.actionbar;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ActionBarView owner;

    BackClickListener(ActionBarView actionBarView) {
        owner = actionBarView;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.callbacks != null) {
            this.owner.callbacks.onBackClicked();
        }
    }
}
