/*
 * Shows or removes an ongoing, minimum-priority notification that opens the QuickCompose activity,
 * following the boolean preference "show_quick_compose_notification".
 * updateQuickComposeNotification reads the preference and calls one of the other two methods. Both
 * of those use notification id 1000, so showing replaces an existing notification and cancelling
 * removes it.
 */
package project.awsms.settings2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import project.awsms.R;
import project.awsms.quickcompose.QuickCompose;

public class QuickComposeNotifier {

    public static final String TAG = QuickComposeNotifier.class.getSimpleName();

    public static void showQuickComposeNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching existing PendingIntent and
        // updates it instead of creating a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, QuickCompose.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // setOngoing stops the user from swiping the notification away, so it stays until
        // cancelQuickComposeNotification runs.
        builder.setSmallIcon(R.drawable.ic_mode_edit_grey600_24dp)
                .setCategory("service").setContentTitle((CharSequence) context.getString(R.string.quick_compose))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MIN).setOngoing(true);

        builder.setContentText((CharSequence) context.getString(R.string.quick_compose_notification_status));

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // This id must match the one passed to cancel, or cancelling would leave this notification
        // showing.
        nm.notify(1000, builder.build());
    }

    public static void cancelQuickComposeNotification(Context context) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1000);
    }

    public static void updateQuickComposeNotification(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference counts as off, so before the user sets it the notification is
        // cancelled rather than shown.
        boolean quickcompose = preferences.getBoolean("show_quick_compose_notification", false);

        if (quickcompose) {
            showQuickComposeNotification(context);
            Log.d(TAG, "Enable Quick Compose");
        } else {
            cancelQuickComposeNotification(context);
            Log.d(TAG, "Disable Quick Compose");
        }
    }
}
