package project.awsms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Reads the phone's MMS access points for the SIM's operator from the system APN table
 * (content://telephony/carriers). Each one comes back as a ConversationStrings holding its name,
 * MMSC URL, MMS proxy and MMS port, the three values the MMS settings store under mmsc_url,
 * mms_proxy and mms_port.
 */
public class ApnLoader {
    static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");

    /**
     * The MMS-capable APNs of the SIM's operator, in table order, or null when none can be read:
     * no SIM operator, no APN table, no access to it, or no APN with an MMSC.
     */
    public static ArrayList<ConversationStrings> loadApns(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony != null ? telephony.getSimOperator() : null;
        if (TextUtils.isEmpty(operator)) {
            return null;
        }

        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(CARRIERS_URI,
                    new String[]{"name", "mmsc", "mmsproxy", "mmsport", "type"},
                    "numeric = ?", new String[]{operator}, null);
        } catch (RuntimeException e) {
            // Reading the APN table needs a permission ordinary apps do not hold on newer systems.
            return null;
        }
        if (cursor == null) {
            return null;
        }

        ArrayList<ConversationStrings> apns = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String type = cursor.getString(4);
                String mmsc = cursor.getString(1);
                // An APN without a type serves every type, MMS included.
                boolean servesMms = TextUtils.isEmpty(type) || type.contains("mms") || type.contains("*");
                if (!servesMms || TextUtils.isEmpty(mmsc)) {
                    continue;
                }
                ConversationStrings apn = new ConversationStrings();
                apn.name = valueOf(cursor.getString(0));
                apn.mmscUrl = mmsc;
                apn.mmsProxy = valueOf(cursor.getString(2));
                apn.mmsPort = valueOf(cursor.getString(3));
                apns.add(apn);
            }
        } finally {
            cursor.close();
        }
        return apns.isEmpty() ? null : apns;
    }

    /**
     * Same as loadApns; the first-run import stores the first one.
     */
    public static ArrayList<ConversationStrings> load(Context context) {
        return loadApns(context);
    }

    private static String valueOf(String value) {
        return value != null ? value : "";
    }
}
