/*
 * Finds the contact id for a phone number by querying the contacts provider's PhoneLookup filter
 * URI, and shortens long display names. lookupContactId gives -1 when there is no match, when the
 * resolver returns no cursor, or when the query throws IllegalArgumentException or
 * NullPointerException.
 */
package project.awsms.conversation;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactLookup {

    public static long lookupContactId(Context context, String number) {
        long ret;
        // The number is URI-encoded before it is appended as a path segment, so characters such as
        // '+' or spaces do not break the filter path.
        Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try {
            Cursor cur = context.getContentResolver()
                    .query(personUri, null, null, null, null);

            if ((cur != null) && (cur.moveToFirst())) {
                // Only the first matching row is used; any further contacts sharing the number are
                // ignored.
                ret = cur.getLong(cur.getColumnIndex("_id"));
                cur.close();
            } else {
                if (cur != null) {
                    cur.close();
                }
                ret = -1;
            }
        } catch (IllegalArgumentException e) {
            ret = -1;
        } catch (NullPointerException ne) {
            ret = -1;
        }
        return ret;
    }

    /**
     * Names longer than 10 characters are cut to the text before the first space; for example
     * "Alpha Beta Gamma" (16 characters) becomes "Alpha". A long name without spaces comes back
     * whole, and a null name throws.
     */
    public static String truncateName(String name) {
        if (name.length() > 10) {
            String[] splitString = name.split(" ");
            return splitString[0];
        } else {
            return name;
        }
    }
}
