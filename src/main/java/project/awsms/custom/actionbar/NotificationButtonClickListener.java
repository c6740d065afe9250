package project.awsms.custom.actionbar;

import android.view.View;

 /**
  * When selectMode is non-zero, passes true to onNotificationsClicked only if the host's muteState is
  * exactly 0.
  */
 class NotificationButtonClickListener implements View.OnClickListener {
    final ConversationActionBar host;
    final ActionBarCallback actions;

    NotificationButtonClickListener(ConversationActionBar actionBar, ActionBarCallback actionBarCallback){
        host = actionBar;
        actions = actionBarCallback;
    }

    @Override
    public void onClick(View v) {
        if (this.host.selectMode != ConversationActionBar.SELECT_MODE_NONE) {
            this.actions.onNotificationsClicked(this.host.muteState == 0);
        }
    }
}
