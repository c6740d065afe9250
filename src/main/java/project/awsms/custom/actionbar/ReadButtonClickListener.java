package project.awsms.custom.actionbar;

import android.view.View;

 /**
  * When selectMode is non-zero, passes true to onReadClicked only if the host's unreadCount is
  * above zero.
  */
 class ReadButtonClickListener implements View.OnClickListener {
    final ConversationActionBar host;
    final ActionBarCallback actions;

    ReadButtonClickListener(ConversationActionBar actionBar, ActionBarCallback actionBarCallback){
        host = actionBar;
        actions = actionBarCallback;
    }

    @Override
    public void onClick(View v) {
        if (this.host.selectMode != ConversationActionBar.SELECT_MODE_NONE) {
            this.actions.onReadClicked(this.host.unreadCount > 0);
        }
    }
}
