/*
 * Disconnects from and later reconnects to Wi-Fi, with the inputs for that decision read once in
 * the constructor; restoreWifi acts only if disableWifi actually disconnected on the same
 * instance.
 */
package project.awsms.mms;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.android.mms.transaction.Transaction;

public class WifiConnectionToggler {

    private WifiManager wifiManager;
    private Context context;

    private boolean mmsActive;
    private boolean wifiDisablePref;
    private boolean wifiWasDisabled;

    public WifiConnectionToggler(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager = wifiMgr;

        this.context = context;

        // Should we proceed?
        mmsActive = Transaction.useWifi(context);

        wifiDisablePref = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_disable_wifi", false);

        wifiWasDisabled = false;
    }

    public void disableWifi() {
        // Acts only when Transaction.useWifi returned false at construction, is_disable_wifi is set, and Wi-Fi is
        // enabled.
        if (!mmsActive && wifiDisablePref && wifiManager.isWifiEnabled()) {
            // disconnect leaves the Wi-Fi radio on, which is why restoreWifi can simply call
            // reconnect.
            wifiManager.disconnect();
            wifiWasDisabled = true;
        }
    }

    public void restoreWifi() {
        // wifiWasDisabled is never cleared, so every later restoreWifi call reconnects again.
        if (wifiWasDisabled) {
            wifiManager.reconnect();
        }
    }
}
