/*
 * Builds, in the background, the per-contact phone lists that ContactSearchAdapter reads while
 * binding rows. The constructor gives the adapter a fresh synchronized contactGroups list before
 * the task runs. doInBackground then walks every row of MContactsProvider and queries the phone
 * provider for that contact. It drops numbers equal to one already kept, labels the rest, and
 * appends one ContactInfo per contact. Because groups are appended one at a time, the adapter may
 * see a partial list and must cope with contacts that are absent.
 */
package project.awsms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Collections;

import project.awsms.avatar.ContactInfo;

public class ContactsLoadTask extends AsyncTask
{

    final ContactSearchAdapter adapter;
    Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadContacts((Integer[]) params);
    }

    public ContactsLoadTask(ContactSearchAdapter adapter, Context context) {
        super();
        this.adapter = adapter;
        this.context = context;
        // Assigning the list here, on the constructing thread, means contactGroups is non-null
        // before the task starts and before bindView can read it.
        adapter.contactGroups = Collections.synchronizedList(new ArrayList<ContactInfo>());
    }

    protected Void loadContacts(Integer... p1) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MContactsProvider.contentUri, null, null, null, null);
        String home = context.getString(R.string.home);
        String mobile = context.getString(R.string.mobile);
        String work = context.getString(R.string.work);
        String other = context.getString(R.string.other);
        // An empty contacts provider adds nothing, so the list stays empty.
        if (cursor.moveToFirst()) {
            do {
                long contact_id = cursor.getLong(cursor.getColumnIndex("contact_id"));
                ArrayList<PhoneEntry> phoneEntries = new ArrayList<PhoneEntry>();
                // One phone query is made per contact, so the work grows with the number of
                // contacts.
                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = '" + Long.toString(contact_id) + "'", null, null);
                while (phones.moveToNext()) {
                    int phoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    boolean duplicate = false;
                    for (int j = 0; j < phoneEntries.size(); ++j)
                    {
                        // PhoneNumberUtils.compare treats differently formatted forms of one
                        // number as equal. Only the first form and its type are kept.
                        if (PhoneNumberUtils.compare(phoneNumber, phoneEntries.get(j).getNumber())) {
                            j = phoneEntries.size();
                            duplicate = true;
                        }
                    }
                    if (duplicate == false) {
                        switch (phoneType) {
                            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                phoneEntries.add(new PhoneEntry(phoneNumber, home));
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                phoneEntries.add(new PhoneEntry(phoneNumber, mobile));
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                phoneEntries.add(new PhoneEntry(phoneNumber, work));
                                break;
                            default:
                                phoneEntries.add(new PhoneEntry(phoneNumber, other));
                                break;
                        }
                    }

                }
                // A contact with no numbers is still added. The adapter then finds an empty list
                // for it and skips its own fallback query.
                adapter.contactGroups.add(new ContactInfo(contact_id, phoneEntries));
                phones.close();
            } while (cursor.moveToNext());
            cursor.close();
        }
        return null;
    }
}
