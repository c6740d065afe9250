package project.awsms.custom.actionbar;

import android.view.View;

 /**
  * Calls onSearchOpened on every click with no null check, so actions must be non-null.
  */
 class ActionOneClickListener implements View.OnClickListener{
    final ConversationActionBar host;
    final ActionBarCallback actions;

    ActionOneClickListener(ConversationActionBar actionBar, ActionBarCallback actionBarCallback){
        host = actionBar;
        actions = actionBarCallback;
    }

    @Override
    public void onClick(View v) {
        this.actions.onSearchOpened();
    }
}
