package project.awsms.custom.actionbar;

import android.view.View;

/**
 * Click handler for the action bar toggle. It reads selectMode and pinState at click time, not
 * when it is created.
 */
class PinButtonClickListener implements View.OnClickListener {

    final ConversationActionBar actionBar;
    final ActionBarCallback callback;

    PinButtonClickListener(ConversationActionBar actionBar, ActionBarCallback callback) {
        this.actionBar = actionBar;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while selectMode is 0.
        if (actionBar.selectMode == ConversationActionBar.SELECT_MODE_NONE) {
            return;
        }
        // The selection is pinned when pinState is zero or negative, and unpinned otherwise.
        callback.onPinClicked(actionBar.pinState <= 0);
    }
}
