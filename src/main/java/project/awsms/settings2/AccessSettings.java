/*
 * Keeps the private message box access mode in memory. It reads the mode from the default shared
 * preferences and rereads it when that key changes. It can also write the mode into a JSON backup,
 * restore it from one, or reset it. Import and reset only write preferences, so the cached field
 * follows them only through onAccessKeyChanged.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessSettings {

    public static int MODE_NONE = 0;
    public static int MODE_PRIVATE_ONLY = 1;
    private int accessPrivateMessageBox;

    public AccessSettings(Context context) {
        loadAccess(context);
    }

    private void loadAccess(Context context) {
        accessPrivateMessageBox = PreferenceManager.getDefaultSharedPreferences(context).getInt("access_private_message_box", MODE_NONE);
    }

    /**
     * Returns true only for the access key, after rereading it, so SettingsChangeListener stops
     * its else-if chain here. Any other key leaves the field alone and returns false.
     */
    public boolean onAccessKeyChanged(Context context, String key) {
        boolean result = false;
        switch (key) {
            case "access_private_message_box":
                accessPrivateMessageBox = PreferenceManager.getDefaultSharedPreferences(context).getInt("access_private_message_box", MODE_NONE);
                result = true;
                break;
        }

        return result;
    }

    public int getAccessPrivateMessageBox() {
        return accessPrivateMessageBox;
    }

    /**
     * Changes the cached mode only. Nothing is written to preferences, so the next reload or key
     * change overwrites it.
     */
    public void setAccessPrivateMessageBox(int mode){
        accessPrivateMessageBox = mode;
    }

    public void exportAccess(Context context, JSONObject jsonBackup) {
        try {
            jsonBackup.put ("access_private_message_box", accessPrivateMessageBox);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void importAccess(Context context, JSONObject jsonBackup) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // If the backup lacks this key or holds a non-integer value, getInt throws and the
            // stored mode stays as it was.
            sharedPreferences.edit().putInt("access_private_message_box", jsonBackup.getInt ("access_private_message_box")).apply();
        } catch (JSONException e) {
            // IGNORE
        }
    }

    public void resetAccess(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt("access_private_message_box", MODE_NONE).apply();
    }

    // Names the private inbox screen uses for the members above.
    public int getPrivateBoxAccess() { return getAccessPrivateMessageBox(); }
}
