/*
 * Switches mobile data on and back off. The constructor records three facts: whether mobile data
 * is on, whether the is_auto_toggle_data preference is set, and whether MMS may use a connected
 * Wi-Fi network. ensureMobileDataOn and disableMobileData act only on that record, so they pair up
 * on the same instance: data that was already on is never switched, and data that the first call
 * tried to switch on is switched off by the second. Below Android 5.0 the switch uses hidden
 * ConnectivityManager methods through reflection; from 5.0 it uses a root shell when
 * RootChecker.isRooted is true.
 */
package project.awsms.mms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.klinker.android.send_message.Utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MobileDataToggler
{

    /**
     * Defaults to true, so a failed lookup below leaves data treated as already on, which makes
     * both toggling methods do nothing.
     */
    private boolean mobileDataEnabled = true;
    private boolean connected;
    private boolean autoToggle;
    private Context context;

    public MobileDataToggler(Context context1)
    {
        ConnectivityManager connectivitymanager = (ConnectivityManager)context1.getSystemService("connectivity");
        try
        {
            Class aclass[] = new Class[0];
            // getMobileDataEnabled is looked up on the service's runtime class and called with no
            // arguments; any exception, including a missing method, is swallowed and the default
            // stands.
            Method method = Class.forName(connectivitymanager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled", aclass);
            method.setAccessible(true);
            mobileDataEnabled = (Boolean)method.invoke(connectivitymanager, new Object[0]);
        }
        catch(Exception exception) { }
        Log.d("Mobile Data Enabled: ", Boolean.toString(mobileDataEnabled));
        autoToggle = PreferenceManager.getDefaultSharedPreferences(context1).getBoolean("is_auto_toggle_data", false);
        // getNetworkInfo(1) asks about the Wi-Fi network (TYPE_WIFI). connected stays false when
        // Utils.isMmsOverWifiEnabled returns false.
        if(Utils.isMmsOverWifiEnabled(context1))
            connected = connectivitymanager.getNetworkInfo(1) != null && connectivitymanager.getNetworkInfo(1).isConnected();
        context = context1;
    }

    public boolean ensureMobileDataOn()
    {
        // A connected Wi-Fi network that MMS may use means no mobile data is needed.
        if(connected)
            return true;
        // Results: data already on returns true; data off with auto toggle off returns false; data
        // off with auto toggle on attempts the switch and returns true whether or not it took
        // effect.
        if(autoToggle && !mobileDataEnabled)
        {
            // SDK_INT 21 is Android 5.0; below it, the manager's private mService object is pulled
            // out and its hidden setMobileDataEnabled(boolean) is invoked with true.
            if(android.os.Build.VERSION.SDK_INT < 21) {
                Log.d("Attempt to Enable Data", "");
                try {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
                    final Class connectivityManagerClass = Class.forName(manager.getClass().getName());
                    final Field iConnectivityManagerField = connectivityManagerClass.getDeclaredField("mService");
                    iConnectivityManagerField.setAccessible(true);
                    final Object iConnectivityManager = iConnectivityManagerField.get(manager);
                    final Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
                    final Method setState = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", new Class[] {boolean.class});
                    setState.setAccessible(true);
                    setState.invoke(iConnectivityManager, new Object[] {true});
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                } catch (NoSuchFieldException ex) {
                    ex.printStackTrace();
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                } catch (NoSuchMethodException ex) {
                    ex.printStackTrace();
                } catch (InvocationTargetException ex) {
                    ex.printStackTrace();
                } catch(Exception ex) {
                    Log.e("MMSDataHandler: ", "Error setting mobile data state", ex);
                }
            }
            // if Android 5.0 and higher
            else if(RootChecker.isRooted()) {
                Log.d("Rooted: ", "true");
                // use a root shell to enable mobile data
                try {
                    // The su process reads commands from its standard input: first the data enable
                    // command, then exit so the shell ends and waitFor can return.
                    Process su = Runtime.getRuntime().exec("su");
                    DataOutputStream outputStream = new DataOutputStream(su.getOutputStream());
                    try {

                    outputStream.writeBytes("svc data enable\n ");
                    outputStream.flush();

                    outputStream.writeBytes("exit\n");
                    outputStream.flush();

                    try {
                        // An interrupt while waiting is printed and ignored; the stream is still
                        // closed and the process destroyed.
                        su.waitFor();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    } finally {
                        // The nested finally makes destroy run even if close throws.
                        try {
                            outputStream.close();
                        } finally {
                            su.destroy();
                        }
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }

        } else
        if(!mobileDataEnabled)
            return false;
        return true;
    }

    public void disableMobileData()
    {
        // Same condition under which ensureMobileDataOn tried to switch data on, so with Wi-Fi in
        // use or data already on at construction, nothing happens.
        if(!connected && autoToggle && !mobileDataEnabled) {
            if(android.os.Build.VERSION.SDK_INT < 21) {

                try {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
                    final Class connectivityManagerClass = Class.forName(manager.getClass().getName());
                    final Field iConnectivityManagerField = connectivityManagerClass.getDeclaredField("mService");
                    iConnectivityManagerField.setAccessible(true);
                    final Object iConnectivityManager = iConnectivityManagerField.get(manager);
                    final Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
                    final Method setState = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", new Class[] {boolean.class});
                    setState.setAccessible(true);
                    // Mirrors the enable path with false; failures are printed and otherwise
                    // ignored.
                    setState.invoke(iConnectivityManager, new Object[] {false});
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                } catch (NoSuchFieldException ex) {
                    ex.printStackTrace();
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                } catch (NoSuchMethodException ex) {
                    ex.printStackTrace();
                } catch (InvocationTargetException ex) {
                    ex.printStackTrace();
                } catch(Exception ex) {
                    Log.e("MMSDataHandler: ", "Error setting mobile data state", ex);
                }
            }
            else if(RootChecker.isRooted()) {
                Log.d("Rooted: ", "true");
                try {
                    Process su = Runtime.getRuntime().exec("su");
                    DataOutputStream outputStream = new DataOutputStream(su.getOutputStream());
                    try {

                    // Same root shell sequence as enabling, with svc data disable.
                    outputStream.writeBytes("svc data disable\n ");
                    outputStream.flush();

                    outputStream.writeBytes("exit\n");
                    outputStream.flush();

                    try {
                        su.waitFor();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    } finally {
                        try {
                            outputStream.close();
                        } finally {
                            su.destroy();
                        }
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
