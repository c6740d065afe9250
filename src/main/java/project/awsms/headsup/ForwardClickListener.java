/*
 * Forwards the click to sendButton, so this control runs whatever send handling that button has.
 */
package project.awsms.headsup;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final HeadsUpView headsUp;

    ForwardClickListener(HeadsUpView headsUp) {
        this.headsUp = headsUp;
    }

    @Override
    public void onClick(View v) {
        headsUp.sendButton.performClick();
    }
}
