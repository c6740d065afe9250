/*
 * Click handler that forwards a tap on the action button to the bar's host through
 * onActionClicked.
 */
package project.awsms.custom.actionbar;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {

    final ConversationActionBar actionBar;

    ActionButtonClickListener(ConversationActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        // The callbacks field is read at click time, so a host registered after this listener was
        // built is still reached; with none set the tap is ignored.
        if (actionBar.callbacks != null) {
            actionBar.callbacks.onActionClicked();
        }
    }
}
