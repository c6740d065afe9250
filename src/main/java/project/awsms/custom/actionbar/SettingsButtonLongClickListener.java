package project.awsms.custom.actionbar;

import android.view.View;

/**
 * A long press calls onSettingsLongClicked when a callback is set. Returning true consumes the press, so
 * no click follows it.
 */
class SettingsButtonLongClickListener implements View.OnLongClickListener {
    final ConversationActionBar host;
    final ActionBarCallback actions;

    SettingsButtonLongClickListener(ConversationActionBar actionBar, ActionBarCallback actionBarCallback){
        host = actionBar;
        actions = actionBarCallback;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.actions != null) {
            this.actions.onSettingsLongClicked();
        }
        return true;
    }
}
