package project.awsms.headsup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives project.awsms.DISMISS_NOTIFICATION, sent when the message notification is swiped away
 * and when Pushbullet dismisses the conversation.
 */
class DismissNotificationReceiver extends BroadcastReceiver {
    final HeadsUpService service;

    DismissNotificationReceiver(HeadsUpService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.onNotificationDismissed();
    }
}
