/*
 * Forwards an options-button press to the owning bar's callbacks; the press is dropped while
 * callbacks is null.
 */
package project.awsms.custom.actionbar;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
    final ActionBarView owner;

    OptionsClickListener(ActionBarView actionBarView) {
        owner = actionBarView;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.callbacks != null) {
            this.owner.callbacks.onOptionsClicked();
        }
    }
}
