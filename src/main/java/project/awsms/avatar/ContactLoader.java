/*
 * Builds the list of starred contacts that can be texted. It queries the system contacts for
 * starred entries and loads each one's phone numbers from the phone data table. A contact is kept
 * only when it has at least one number and a matching row in the app's MContactsProvider. Numbers
 * are de-duplicated per contact and labeled with the localized home, mobile, work or other
 * strings.
 */
package project.awsms.avatar;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;

import project.awsms.R;
import project.awsms.PhoneEntry;

public class ContactLoader {

    public static ArrayList<ContactInfo> loadStarredContacts(Context context) {
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        String[] projection = new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.STARRED};
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection,
                ContactsContract.Contacts.STARRED + "=?", new String[]{"1"}, null);
        while (cursor.moveToNext()) {
            // HAS_PHONE_NUMBER is read as a string and parsed; contacts with 0 are skipped without
            // running a phone query.
            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                ArrayList<PhoneEntry> numbers = loadPhoneNumbers(context, contactId);

                // A contact is added only if the phone query gave at least one number and
                // loadFromProvider found its row; the result keeps the order of the contacts
                // cursor.
                if (numbers.size() > 0) {
                    ContactInfo contact = new ContactInfo(contactId, numbers);

                    if (contact.loadFromProvider(context)) {
                        contacts.add(contact);
                    }
                }
            }
        }
        cursor.close();

        return contacts;
    }

    private static ArrayList<PhoneEntry> loadPhoneNumbers(Context context, long contactId) {
        ArrayList<PhoneEntry> phone_numbers = new ArrayList<>();

        String home = context.getString(R.string.home);
        String mobile = context.getString(R.string.mobile);
        String work = context.getString(R.string.work);
        String other = context.getString(R.string.other);

        Cursor phoneCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = '" + Long.toString(contactId) + "'",
                null, null);

        while (phoneCursor.moveToNext()) {
            int type = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            String number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            boolean number_already_in_list = false;

            // PhoneNumberUtils.compare treats differently formatted forms of one number as equal,
            // and setting j to the size ends the scan at the first match. For example, "555-1234"
            // followed by "5551234" keeps only the first entry and its label.
            for (int j = 0; j < phone_numbers.size(); j++) {
                if (PhoneNumberUtils.compare(number, phone_numbers.get(j).getNumber())) {
                    j = phone_numbers.size();
                    number_already_in_list = true;
                }
            }

            if (!number_already_in_list) {
                // Only the home, mobile and work types get their own label; every other type,
                // custom types included, is labeled other.
                switch (type) {
                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                        phone_numbers.add(new PhoneEntry(number, home));
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        phone_numbers.add(new PhoneEntry(number, mobile));
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                        phone_numbers.add(new PhoneEntry(number, work));
                        break;
                    default:
                        phone_numbers.add(new PhoneEntry(number, other));
                        break;
                }
            }
        }

        phoneCursor.close();

        return phone_numbers;
    }
}
