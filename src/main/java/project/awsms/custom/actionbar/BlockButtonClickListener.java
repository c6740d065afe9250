package project.awsms.custom.actionbar;

import android.view.View;

 /**
  * Forwards to onBlockClicked only when the host's selectMode is non-zero. While it is zero, clicks
  * are ignored.
  */
 class BlockButtonClickListener implements View.OnClickListener {
    final ConversationActionBar host;
    final ActionBarCallback actions;

    BlockButtonClickListener(ConversationActionBar actionBar, ActionBarCallback actionBarCallback){
        host = actionBar;
        actions = actionBarCallback;
    }

    @Override
    public void onClick(View v) {
        if (this.host.selectMode != ConversationActionBar.SELECT_MODE_NONE) {
            this.actions.onBlockClicked();
        }
    }
}
