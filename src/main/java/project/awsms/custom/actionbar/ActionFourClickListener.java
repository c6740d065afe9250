package project.awsms.custom.actionbar;

import android.view.View;

 /**
  * When selectMode is non-zero, passes true to setSearchEnabled only if the host's unreadCount is
  * above zero.
  */
 class ActionFourClickListener implements View.OnClickListener {
    final ConversationActionBar host;
    final ActionBarCallback actions;

    ActionFourClickListener(ConversationActionBar actionBar, ActionBarCallback actionBarCallback){
        host = actionBar;
        actions = actionBarCallback;
    }

    @Override
    public void onClick(View v) {
        if (this.host.selectMode != 0) {
            this.actions.setSearchEnabled(this.host.unreadCount > 0);
        }
    }
}
