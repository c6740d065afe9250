/*
 * Formats phone numbers for the country of the current network, computed once and shared through a
 * lazily created single instance.
 */
package project.awsms.conversation;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneNumberFormatter
{

    private static PhoneNumberFormatter instance = null;

    private String countryIso;


    private PhoneNumberFormatter(Context context)
    {
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService((Context.TELEPHONY_SERVICE));
            // The network ISO code comes back lowercase, such as "us", and is uppercased below.
            countryIso = tm.getNetworkCountryIso();
        } catch(NullPointerException e) {
            Log.e("Could Not Get Instance Of Application", "Not Sure What Happened Here");
        }

        // Falls back to US when the lookup threw or returned null or empty.
        if(countryIso == null || countryIso.isEmpty())
            countryIso = "US";

        countryIso = countryIso.toUpperCase();
    }

    public static PhoneNumberFormatter getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored once the instance
        // exists.
        if(instance == null) {
            instance = new PhoneNumberFormatter(context);
        }

        return instance;
    }

    public String formatNumber(String unformatted) {
        // countryIso serves as the default region for numbers given without a country code.
        return PhoneNumberUtils.formatNumber(unformatted, countryIso);
    }
}
