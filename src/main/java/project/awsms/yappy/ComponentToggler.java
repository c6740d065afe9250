package project.awsms.yappy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Switches the EndlessJabber integration on and off. The integration is described to EndlessJabber
 * by the preferences file "EndlessJabberSDK": the class that carries out its requests (a
 * MessageSender) and whether it may send SMS and MMS. Switching on stores them; switching off
 * (both flags false) clears them. The receiver of EndlessJabber's requests is enabled or disabled
 * with it, so requests reach the app only while the integration is on. Either way EndlessJabber is
 * told with an UpdateInfo broadcast, so it asks again what the app supports.
 */
public class ComponentToggler {
    public static final String PREFS_NAME = "EndlessJabberSDK";
    public static final String KEY_IMPLEMENTATION = "InterfaceClass";
    public static final String KEY_SEND_SMS = "SendSMS";
    public static final String KEY_SEND_MMS = "SendMMS";
    public static final String ACTION_EXTEND_RESPONSE = "com.mariussoft.endlessjabber.action.extendResponse";

    /**
     * @param implementation the MessageSender EndlessJabber's requests are handed to
     * @param sendSms        whether EndlessJabber may send SMS through the app
     * @param sendMms        whether EndlessJabber may send MMS through the app
     */
    public static void setEnabled(Context context, Class<? extends MessageSender> implementation, boolean sendSms, boolean sendMms) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sendSms || sendMms) {
            preferences.edit()
                    .putString(KEY_IMPLEMENTATION, implementation.getName())
                    .putBoolean(KEY_SEND_SMS, sendSms)
                    .putBoolean(KEY_SEND_MMS, sendMms)
                    .apply();
        } else {
            preferences.edit().clear().apply();
        }
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, EndlessJabberReceiver.class),
                sendSms || sendMms ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(ACTION_EXTEND_RESPONSE);
        intent.putExtra("Action", "UpdateInfo");
        intent.putExtra("PackageName", context.getPackageName());
        intent.putExtra("Enabled", sendSms || sendMms);
        intent.putExtra(KEY_SEND_SMS, sendSms);
        intent.putExtra(KEY_SEND_MMS, sendMms);
        context.sendBroadcast(intent);
    }

}
