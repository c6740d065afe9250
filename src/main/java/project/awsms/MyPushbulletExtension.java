/*
 * Connects Pushbullet's messaging extension to the app's services. An incoming reply is forwarded,
 * with its thread id and text as string extras, to the PushBulletSendMessage service. When a
 * conversation is dismissed, the notification with id -1 is cancelled, and for each running
 * HeadsUpService entry a DISMISS_NOTIFICATION broadcast is sent.
 */
package project.awsms;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import project.awsms.headsup.HeadsUpService;
import project.awsms.pushbullet.PushBulletSendMessage;

public class MyPushbulletExtension extends com.pushbullet.android.extension.MessagingExtension {
    @Override
    protected void onMessageReceived(String threadId, String message) {
        Log.i("AwSMS", "Pushbullet MessagingExtension: onMessageReceived(" + threadId + ", " + message + ")");
        // The thread id stays a string here; PushBulletSendMessage receives it under "thread_id".
        Intent sendMessageIntent = new Intent(getApplicationContext(), PushBulletSendMessage.class);
        Bundle sendMessageBundle = new Bundle();
        sendMessageBundle.putString("thread_id", threadId);
        sendMessageBundle.putString("message", message);
        sendMessageIntent.putExtras(sendMessageBundle);

        startService(sendMessageIntent);
    }

    @Override
    protected void onConversationDismissed(String threadId) {
        Log.i("AwSMS", "Pushbullet MessagingExtension: onConversationDismissed(" + threadId + ")");
        NotificationManager mNotificationManger = (NotificationManager) getApplicationContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // -1 is also the id MarkAsReadService cancels when it marks every thread read.
        mNotificationManger.cancel(-1);
        dismissServiceNotification(HeadsUpService.class);
    }

    /**
     * Scans running services and sends one DISMISS_NOTIFICATION broadcast for each running entry
     * whose class name matches serviceClass; if none match, nothing is sent.
     */
    private void dismissServiceNotification(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Intent intent = new Intent();
                intent.setAction("project.awsms.DISMISS_NOTIFICATION");
                sendBroadcast(intent);
            }
        }
    }
}
