package project.awsms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The heads-up app filter works on other apps' notifications, which the app can only see with
 * notification access. isAccessEnabled checks whether the user has granted it; onDialogDismissed
 * runs when the user agrees to grant it and opens the system screen where that is done.
 */
public class AppHelper {
    /**
     * Secure setting holding the granted notification listeners as flattened component names,
     * separated by ':'.
     */
    static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    /**
     * True when one of this app's components holds notification access.
     */
    public static boolean isAccessEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (TextUtils.isEmpty(listeners)) {
            return false;
        }
        for (String flattened : listeners.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(flattened);
            if (component != null && context.getPackageName().equals(component.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the notification access settings so the user can grant access.
     */
    public static void onDialogDismissed(Context context) {
        Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
