/*
 * Builds, on a background thread, the phone numbers of every contact in MContactsProvider and
 * stores them in the owning ContactAdapter's groups list. The constructor first replaces
 * owner.groups with a new empty list. doInBackground then walks the contact rows and queries the
 * platform phone table once per contact id. It drops numbers that PhoneNumberUtils.compare finds
 * equal to one already kept, labels the rest home, work, mobile or other, and appends one
 * ContactInfo per contact.
 */
package project.awsms.quickcompose;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;

import project.awsms.avatar.ContactInfo;
import project.awsms.MContactsProvider;
import project.awsms.PhoneEntry;
import project.awsms.R;

public class ContactNumberLoader extends AsyncTask {
    final ContactAdapter owner;
    Context context;

    @Override
    protected Object doInBackground(Object[] objects) {
        // The task arguments are ignored: loadContacts runs with no contact ids, and the task
        // result is null.
        return loadContacts();
    }

    public ContactNumberLoader(ContactAdapter owner, Context context) {
        this.owner = owner;
        this.context = context;
        // Because the list is replaced when the loader is created, groups stays empty until the
        // background pass fills it.
        owner.groups = new ArrayList<ContactInfo>();
    }

    protected Void loadContacts(Integer... contactIDs){

        ContentResolver cr = context.getContentResolver();
        Cursor contact;
        contact = cr.query(MContactsProvider.contentUri, null, null, null, null);

        // The four labels are read from resources once per load, not once per number.
        String home = context.getString(R.string.home);
        String mobile = context.getString(R.string.mobile);
        String work = context.getString(R.string.work);
        String other = context.getString(R.string.other);

        // If the provider has no rows, nothing is added and the method returns null.
        if (contact.moveToFirst()) {
            do {
                long id = contact.getLong(contact.getColumnIndex("contact_id"));
                ArrayList<PhoneEntry> currentContactNumbers = new ArrayList<PhoneEntry>();
                // One phone query runs per contact row, with the id placed in the selection
                // string.
                Cursor phoneNumberCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = '" + Long.toString(id) + "'", null, null);
                while(phoneNumberCursor.moveToNext()){
                    // In ContactsContract's Phone rows, data2 holds the phone type and data1 holds
                    // the number.
                    int numberType = phoneNumberCursor.getInt(phoneNumberCursor.getColumnIndex("data2"));
                    String NSN = phoneNumberCursor.getString(phoneNumberCursor.getColumnIndex("data1"));
                    int addFlag = 0;
                    // This is a linear duplicate scan. Setting i to the list size ends the loop at
                    // the first match, so a repeated number keeps only its first entry and that
                    // entry's label.
                    for(int i = 0; i < currentContactNumbers.size(); i++) {
                        if(PhoneNumberUtils.compare(NSN, currentContactNumbers.get(i).getNumber())) {
                            addFlag = 1;
                            i = currentContactNumbers.size();
                        }
                    }
                    if(addFlag == 0) {
                        // Example: a number whose type is TYPE_FAX_WORK matches none of the three
                        // cases, falls to default and gets the "other" label.
                        switch (numberType){
                            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                PhoneEntry one = new PhoneEntry(NSN, home);
                                currentContactNumbers.add(one);
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                PhoneEntry two = new PhoneEntry(NSN, work);
                                currentContactNumbers.add(two);
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                PhoneEntry three = new PhoneEntry(NSN, mobile);
                                currentContactNumbers.add(three);
                                break;
                            default:
                                PhoneEntry four = new PhoneEntry(NSN, other);
                                currentContactNumbers.add(four);
                        }
                    }
                }
                // A contact with no phone numbers still gets a ContactInfo, holding an empty list.
                owner.groups.add(new ContactInfo(id, currentContactNumbers));
                phoneNumberCursor.close();
            }while(contact.moveToNext());
            contact.close();
        }

        return null;
    }
}
