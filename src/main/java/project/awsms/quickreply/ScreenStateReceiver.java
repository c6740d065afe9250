package project.awsms.quickreply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Registered while the pop-up shows on the lock screen. When the screen turns off the card and
 * the keyboard are put away; when it turns on again, or the user unlocks, the card slides back
 * in.
 */
class ScreenStateReceiver extends BroadcastReceiver {
    final QuickReply quickReply;

    ScreenStateReceiver(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            quickReply.replyPanel.hideKeyboard();
            quickReply.messageCardView.setVisibility(View.INVISIBLE);
        } else if (quickReply.messageCardView.getVisibility() != View.VISIBLE) {
            // ACTION_SCREEN_ON or ACTION_USER_PRESENT
            new SlideInCardRunnable(quickReply).run();
        }
    }
}
