package project.awsms;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * The host's part: the phone's SMS service behind SmsManager. Robolectric records what is sent;
 * this adds the splitting of a long text into parts (160 characters each), which Robolectric's SDK
 * has no service for.
 */
@Implements(SmsManager.class)
public class HostSmsManager extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<>();
        for (int start = 0; start < text.length(); start += 160) {
            parts.add(text.substring(start, Math.min(text.length(), start + 160)));
        }
        if (parts.isEmpty()) parts.add(text);
        return parts;
    }
}
