/*
 * Caches the MMS preferences from the default SharedPreferences: MMSC URL, proxy and port, send
 * method, attachment size limit and several switches. The constructor fills them once, and
 * updatePreference re-reads one field per changed key. saveToJson and loadFromJson copy values to
 * and from a JSON object, and resetDefaults rewrites some keys. Because loadFromJson and
 * resetDefaults write only preferences and loadPreferences is private, the fields follow only
 * after updatePreference is called for each changed key.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MmsSettings {
    /**
     * Connection values are kept as strings, the port included; an empty string is the default
     * when nothing is stored.
     */
    private String mmscUrl;
    private String mmsProxy;
    private String mmsPort;

    /**
     * Read from preferences with defaults 0 and 2, but neither has a getter in this class.
     */
    private int sendMethod;
    private int maxAttachmentSize;

    private boolean groupMessage;
    private boolean stripUnicode;
    private boolean sendLongMms;
    private boolean autoSaveMms;
    private boolean deliveryReports;

    public MmsSettings(Context context) {
        loadPreferences(context);
    }

    private void loadPreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        mmscUrl = preferences.getString("mmsc_url", "");
        mmsProxy = preferences.getString("mms_proxy", "");
        mmsPort = preferences.getString("mms_port", "");

        maxAttachmentSize = preferences.getInt("max_mms_attachment_size", 2);

        groupMessage = preferences.getBoolean("group_message", true);
        deliveryReports = preferences.getBoolean("is_delivery_reports", false);
        stripUnicode = preferences.getBoolean("is_strip_unicode", false);
        sendLongMms = preferences.getBoolean("is_send_long_mms", true);

        sendMethod = preferences.getInt("mms_send_method", 0);
        autoSaveMms = preferences.getBoolean("auto_save_mms", false);
    }

    /**
     * Returns true only for the ten keys below, each refreshed with the same default
     * loadPreferences uses. Any other key returns false and changes nothing; that includes
     * is_disable_wifi and is_auto_toggle_data, which this class exports but keeps no field for.
     */
    public boolean updatePreference(Context context, String key) {
        boolean isValid = true;
        switch (key) {
            case "mmsc_url":
                mmscUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("mmsc_url", "");
                break;
            case "mms_proxy":
                mmsProxy = PreferenceManager.getDefaultSharedPreferences(context).getString("mms_proxy", "");
                break;
            case "mms_port":
                mmsPort = PreferenceManager.getDefaultSharedPreferences(context).getString("mms_port", "");
                break;
            case "group_message":
                groupMessage = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("group_message", true);
                break;
            case "is_delivery_reports":
                deliveryReports = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_delivery_reports", false);
                break;
            case "is_strip_unicode":
                stripUnicode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_strip_unicode", false);
                break;
            case "is_send_long_mms":
                sendLongMms = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_send_long_mms", true);
                break;
            case "max_mms_attachment_size":
                maxAttachmentSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("max_mms_attachment_size", 2);
                break;
            case "mms_send_method":
                sendMethod = PreferenceManager.getDefaultSharedPreferences(context).getInt("mms_send_method", 0);
                break;
            case "auto_save_mms":
                autoSaveMms = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_save_mms", false);
                break;
            default:
                isValid = false;
                break;
        }

        return isValid;
    }

    public boolean isGroupMessage() {
        return this.groupMessage;
    }

    public String getMmscUrl() {
        return this.mmscUrl;
    }

    public String getMmsProxy() {
        return this.mmsProxy;
    }

    public String getMmsPort() {
        return this.mmsPort;
    }

    public boolean isDeliveryReports() {
        return deliveryReports;
    }

    public boolean isStripUnicode() {
        return stripUnicode;
    }

    public boolean isSendLongMms() {
        return this.sendLongMms;
    }

    /**
     * URL, proxy, port and attachment size come from the fields. The switches and send method are
     * read fresh from preferences, so their current stored values are exported even if
     * updatePreference never ran for them. A JSONException is printed and skips the later puts.
     */
    public void saveToJson(Context context, JSONObject object) {
        try {
            object.put("mmsc_url", mmscUrl);
            object.put("mms_proxy", mmsProxy);
            object.put("mms_port", mmsPort);

            object.put("max_mms_attachment_size", maxAttachmentSize);

            object.put("group_message", PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("group_message", true));
            object.put("is_delivery_reports", PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("is_delivery_reports", false));
            object.put("is_strip_unicode", PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("is_strip_unicode", false));
            object.put("is_send_long_mms", PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("is_send_long_mms", true));
            object.put("is_disable_wifi", PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("is_disable_wifi", false));
            object.put("mms_send_method", PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt("mms_send_method", 0));
            object.put("is_auto_toggle_data", PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("is_auto_toggle_data", false));
            object.put("auto_save_mms", PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("auto_save_mms", false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every key has its own try, so a missing or wrong-typed entry is skipped and the rest still
     * load. Each value is a separate edit committed with apply, and the fields keep their old
     * values until updatePreference runs.
     */
    public void loadFromJson(Context context, JSONObject object) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            preferences.edit().putString("mmsc_url", object.getString("mmsc_url")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putString("mms_proxy", object.getString("mms_proxy")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putString("mms_port", object.getString("mms_port")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putInt("max_mms_attachment_size", object.getInt("max_mms_attachment_size")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putBoolean("group_message", object.getBoolean("group_message")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putBoolean("is_delivery_reports", object.getBoolean("is_delivery_reports")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putBoolean("is_strip_unicode", object.getBoolean("is_strip_unicode")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putBoolean("is_send_long_mms", object.getBoolean("is_send_long_mms")).apply();
        } catch (JSONException ignore) {
        }

        try {
            // No field here reads this key or is_auto_toggle_data; both pass only through
            // preferences.
            preferences.edit().putBoolean("is_disable_wifi", object.getBoolean("is_disable_wifi")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putBoolean("is_auto_toggle_data", object.getBoolean("is_auto_toggle_data")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putInt("mms_send_method", object.getInt("mms_send_method")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putBoolean("auto_save_mms", object.getBoolean("auto_save_mms")).apply();
        } catch (JSONException ignore) {
        }
    }

    /**
     * Resets seven keys to the same defaults loadPreferences uses. The MMSC URL, proxy, port,
     * is_disable_wifi and is_auto_toggle_data keep their stored values.
     */
    public void resetDefaults(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("max_mms_attachment_size", 2).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("group_message", true).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_delivery_reports", false).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_strip_unicode", false).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_send_long_mms", true).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("mms_send_method", 0).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("auto_save_mms", false).apply();
    }

    // The names the message list reads this value under.
    public boolean showDeliveryReports() {
        return isDeliveryReports();
    }

    /**
     * Same value as showDeliveryReports under another name.
     */
    public boolean isDeliveryReportEnabled() {
        return isDeliveryReports();
    }
}
