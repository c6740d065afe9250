package project.awsms.custom.actionbar;

import android.view.View;

 /**
  * Calls onSettingsClicked on every click with no null check, so actions must be non-null.
  */
 class SettingsButtonClickListener implements View.OnClickListener{
    final ConversationActionBar host;
    final ActionBarCallback actions;

    SettingsButtonClickListener(ConversationActionBar actionBar, ActionBarCallback actionBarCallback){
        host = actionBar;
        actions = actionBarCallback;
    }

    @Override
    public void onClick(View v) {
        this.actions.onSettingsClicked();
    }
}
