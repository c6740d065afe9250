/*
 * Brings the app's stored contact rows (MContactsProvider) and the recipient rows of conversations
 * (NConversationProvider) in line with device contacts that have a phone number. sync loads both
 * sides into lists. matchContacts then pairs records by trimmed lookup key, queues changed pairs
 * as ContactUpdate entries, and leaves unmatched stored records to remove and unmatched device
 * records to insert. Each stored record left over is retried through the lookup URI and is either
 * re-pointed by updateContact or deleted by removeStaleContact, which detaches its recipients.
 * Queued updates are written next. Finally, new contacts are inserted and linked to detached
 * recipients whose phone number matches. The three list fields are state shared by these steps and
 * are rebuilt on each sync call.
 */
package project.awsms.sync.contacts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import java.util.ArrayList;

import project.awsms.AvatarColorIndex;
import project.awsms.MContactsProvider;
import project.awsms.NConversationProvider;
import project.awsms.avatar.InitialsAvatar;

public class ContactSyncer {

    private final String TAG = "Contact Sync";

    /**
     * Stored rows not yet paired with a device contact; after matchContacts these are the removal
     * candidates.
     */
    private ArrayList<ContactRecord> storedContacts;
    /**
     * Device contacts not yet paired; after matchContacts these are the insert candidates, and the
     * removal loop can drop more of them.
     */
    private ArrayList<ContactRecord> deviceContacts;
    /**
     * Pairs whose lookup keys matched but whose id, name or photo differ; they are written after
     * the removal loop.
     */
    private ArrayList<ContactUpdate> updatedContacts;

    private Context context;

    public ContactSyncer(Context context) {
        this.context = context;
    }

    public void sync() {
        // All three lists are reloaded on each call, and the matching below removes entries from
        // them in place.
        storedContacts = loadStoredContacts(context);
        deviceContacts = loadDeviceContacts(context);
        updatedContacts = new ArrayList<>();

        // matches the content currently on the phone with that which is already stored
        matchContacts();

        // names the two remaining lists by what is done with them
        ArrayList<ContactRecord> remove = storedContacts;
        // These are aliases, not copies, so removeContactById below also shrinks deviceContacts.
        ArrayList<ContactRecord> insert = deviceContacts;

        Log.d(TAG, "Remove " + Integer.toString(remove.size()));
        Log.d(TAG, "Insert " + Integer.toString(insert.size()));
        Log.d(TAG, "Update " + Integer.toString(updatedContacts.size()));

        // matches the contacts with lookup uri
        // if the contact ids differ, checks whether the stored id is stale

        for (int i = 0; i < remove.size(); i++) {
            // Resolves the stored lookup key through the contacts provider; a non-null result
            // means the contact is still on the device, possibly under another id, for example
            // stored id 5 now resolving to id 9.
            ContactRecord contact = lookupContact(context, remove.get(i).getLookUp());
            boolean success = false;
            if (contact != null) {
                if (contact.getContactId() != remove.get(i).getContactId()) {
                    // For stored id 5 resolving to 9: if no stored row has id 9, row 5 is
                    // re-pointed; if one does and 5 < 9, that row is deleted and row 5 re-pointed;
                    // otherwise row 5 is removed as stale.
                    success = deleteIfStale(remove.get(i).getContactId(), contact.getContactId());
                } else {
                    success = true;
                }
            }

            if (success) {
                // Rewrites the stored row and its recipients to the resolved values, then drops
                // that id from the insert list so the contact is not inserted a second time.
                updateContact(context, remove.get(i), contact);
                removeContactById(contact.getContactId(), insert);
            } else {
                // Reached when the lookup no longer resolves, when its query gives no cursor, or
                // when the duplicate check keeps the other row.
                removeStaleContact(remove.get(i).getContactId());
            }
        }

        // fixes and updates the contacts which are currently stored
        for (int i = 0; i < updatedContacts.size(); i++) {
            updateContact(context, updatedContacts.get(i).before, updatedContacts.get(i).after);
        }

        // inserts the contacts which are new on the phone
        for (int i = 0; i < insert.size(); i++) {
            // skips contacts with blank lookups
            if (isBlank(insert.get(i).getLookUp())) {
                continue;
            }

            // The same values are reused below for matching recipient rows, so those rows also
            // receive the contact's name, ids, photo and avatar fields.
            ContentValues values = new ContentValues();

            values.put("name", insert.get(i).getName());
            values.put("contact_id", insert.get(i).getContactId());
            values.put("look_up", insert.get(i).getLookUp());
            values.put("photo_uri", insert.get(i).getPhotoUri());
            values.put("photo_select", insert.get(i).getPhotoSelect());

            String initials = InitialsAvatar.computeInitials(insert.get(i).getName());
            int avatarIndex = AvatarColorIndex.indexFor(insert.get(i).getLookUp());

            values.put("avatar_initials", initials);
            values.put("avatar_color", avatarIndex);



            // insert the new contact
            ContentResolver r = context.getContentResolver();
            r.insert(MContactsProvider.contentUri, values);

            // query for any conversations without a contact
            Cursor conversations = context.getContentResolver().query(NConversationProvider.recipientsUri,
                    new String[]{"_id", "phone_number"},
                    "contact_id=?", new String[]{"-1"}, null);


            // using the other provider, check for any numbers with a matching phone number.
            // if there are any matches, switch them to be associated with the new contact

            ArrayList<String> numbers = loadPhoneNumbers(context, insert.get(i).getContactId());

            // The query runs once for each inserted contact, so recipients re-linked by an earlier
            // insert no longer carry contact_id -1 and are not matched again.
            if (conversations != null) {
                String number;
                long id;
                // Each detached recipient is compared with every number of the new contact;
                // PhoneNumberUtils.compare treats differently formatted forms of one number as
                // equal.
                while (conversations.moveToNext()) {
                    number = conversations.getString(conversations.getColumnIndex("phone_number"));
                    id = conversations.getLong(conversations.getColumnIndex("_id"));
                    for (int k = 0; k < numbers.size(); k++) {
                        if (PhoneNumberUtils.compare(numbers.get(k), number)) {
                            // first_name is the text before the first space, e.g. "Ana Lima" gives
                            // "Ana"; an empty name gives an empty string.
                            values.put("first_name",
                                    insert.get(i).getName().split(" ")[0]);

                            // Updates by row id, so only this recipient is linked to the new
                            // contact.
                            context.getContentResolver().update(NConversationProvider.recipientsUri, values,
                                    "_id = ?", new String[]{Long.toString(id)});
                        }
                    }
                }
                conversations.close();
            }
        }


    }

    /**
     * True for null, empty or whitespace-only text.
     */
    private boolean isBlank(String input) {
        return input == null || input.equals("") || input.trim().equals("");
    }

    /**
     * Called for stored rows with no live device contact. Besides deleting the row, it turns
     * linked recipients back into plain formatted numbers with contact_id -1, which lets the
     * insert loop later in the same sync link them to a new contact.
     */
    private void removeStaleContact(long contactId) {
        // removes the contact from the stored contacts
        context.getContentResolver().delete(MContactsProvider.contentUri, "contact_id = ?",
                new String[]{Long.toString(contactId)});

        // gets any conversations which are tied to that user - we want to keep the conversation,
        // but we also need to change the data stored in it
        Cursor conversations = context.getContentResolver().query(NConversationProvider.recipientsUri,
                null,
                "contact_id=?",
                new String[]{Long.toString(contactId)}, null);

        ContentValues values;

        if (conversations != null) {
            String number;
            String id;
            while (conversations.moveToNext()) {
                number = conversations.getString(conversations.getColumnIndex("phone_number"));
                number = PhoneNumberUtils.formatNumber(number);

                values = new ContentValues();
                values.put("name", number);
                values.put("first_name", number);
                values.put("avatar_initials", "#");
                values.put("photo_select", 0);
                values.put("photo_uri", "");
                // -1 is the value the insert loop looks for when re-linking recipients.
                values.put("contact_id", -1);

                id = conversations.getString(conversations.getColumnIndex("_id"));
                context.getContentResolver().update(NConversationProvider.recipientsUri, values,
                        "_id = ?", new String[]{id});
            }

            conversations.close();
        }

    }

    /**
     * Decides whether the stored row for contactId1 may be re-pointed to contactId2, the id its
     * lookup key now resolves to. Returns true when no stored row has contactId2, or when one does
     * and contactId1 is smaller, after that row is deleted; returns false otherwise, including
     * when the query gives no cursor.
     */
    private boolean deleteIfStale(long contactId1, long contactId2) {

        // queries the stored contacts with a given id - to check if it exists
        Cursor contacts = context.getContentResolver().query(MContactsProvider.contentUri, new String[]{"contact_id"},
                "contact_id=" + Long.toString(contactId2), null, null);

        boolean deleted = false;
        if (contacts != null) {
            if (contacts.getCount() == 0) {
                // this value does not exist, it is stale!
                deleted = true;
            } else if (contactId1 < contactId2) {
                // Deleting the row with the larger id keeps two stored rows from sharing
                // contactId2 once contactId1 is re-pointed to it.
                context.getContentResolver().delete(MContactsProvider.contentUri, "contact_id = ?",
                        new String[]{Long.toString(contactId2)});
                deleted = true;
            }
            contacts.close();
        }
        return deleted;
    }

    /**
     * Pairs stored and device records by trimmed lookup key and removes each pair from both lists,
     * so only unmatched records remain. For stored [A:L1, B:L2] and device [A':L1, C:L3], the
     * lists end as [B] and [C], and A to A' is queued only if the id, name or photo differ. Names
     * compare ignoring case and any commas in the device name; photo URIs compare ignoring case.
     */
    private void matchContacts() {
        for (int i = 0; i < storedContacts.size(); i++) {
            for (int a = 0; a < deviceContacts.size(); a++) {
                if (storedContacts.get(i).getLookUp().trim().equals(deviceContacts.get(a).getLookUp().trim())) {
                    if ((storedContacts.get(i).getContactId() != deviceContacts.get(a).getContactId())
                     || (!storedContacts.get(i).getName().equalsIgnoreCase(deviceContacts.get(a).getName().replace(",", "")))
                     || (!storedContacts.get(i).getPhotoUri().equalsIgnoreCase(deviceContacts.get(a).getPhotoUri()))) {

                        ContactUpdate update = new ContactUpdate();
                        // Copies keep the queued records separate from the list entries that are
                        // about to be removed.
                        update.before = new ContactRecord(storedContacts.get(i));
                        update.after = new ContactRecord(deviceContacts.get(a));

                        updatedContacts.add(update);
                    }
                    storedContacts.remove(i);
                    // Steps i back because the element at i was removed, so the next stored record
                    // now sits at i.
                    i--;
                    deviceContacts.remove(a);
                    // Ends the inner loop because the stored record it was compared against is
                    // gone; only the first device match is consumed.
                    a = deviceContacts.size();
                }
            }
        }
    }

    /**
     * Removes only the first record with that id and leaves the list unchanged if none matches.
     */
    private void removeContactById(long contactId, ArrayList<ContactRecord> remove) {
        for (int i = 0; i < remove.size(); i++) {
            if (remove.get(i).getContactId() == contactId) {
                remove.remove(i);
                break;
            }
        }
    }

    /**
     * Writes only the fields that differ from origin to both the stored contact row and the
     * recipient rows. Both are selected by origin's id because the new id is not yet written.
     * Nothing is written when no field differs.
     */
    private void updateContact(Context context, ContactRecord origin, ContactRecord updated) {
        ContentValues values = new ContentValues();
        ContentValues conversation_values = new ContentValues();
        int updates = 0;

        if (origin.getContactId() != updated.getContactId()) {
            values.put("contact_id", updated.getContactId());
            conversation_values.put("contact_id", updated.getContactId());
            updates++;
        }
        if (!origin.getLookUp().equals(updated.getLookUp())) {
            values.put("look_up", updated.getLookUp());
            conversation_values.put("look_up", updated.getLookUp());
            updates++;
        }
        // matchContacts queues a renamed contact (device commas stripped), so the name is written too.
        if (!origin.getName().equalsIgnoreCase(updated.getName().replace(",", ""))) {
            values.put("name", updated.getName().replace(",", ""));
            conversation_values.put("name", updated.getName().replace(",", ""));
            conversation_values.put("first_name", updated.getName().replace(",", "").split(" ")[0]);
            updates++;
        }
        if (!origin.getPhotoUri().equals(updated.getPhotoUri())) {
            values.put("photo_uri", updated.getPhotoUri());
            conversation_values.put("photo_uri", updated.getPhotoUri());
            updates++;
        }
        // When both sides have a photo, the stored choice is kept, e.g. origin 0 with device 1
        // writes 0. A removed photo gives 0; a newly added photo takes the device value, which
        // setPhotoUri derived as 1; if neither side has a photo, 0 is written.
        if (origin.getPhotoSelect() != updated.getPhotoSelect()) {

            if (!origin.getPhotoUri().isEmpty() && !updated.getPhotoUri().isEmpty()) {
                values.put("photo_select", origin.getPhotoSelect());
                conversation_values.put("photo_select", origin.getPhotoSelect());
            } else if (!origin.getPhotoUri().isEmpty() && updated.getPhotoUri().isEmpty()) {
                values.put("photo_select", 0);
                conversation_values.put("photo_select", 0);
            } else if (origin.getPhotoUri().isEmpty() && !updated.getPhotoUri().isEmpty()) {
                values.put("photo_select", updated.getPhotoSelect());
                conversation_values.put("photo_select", updated.getPhotoSelect());
            }
            else {
                values.put("photo_select", 0);
                conversation_values.put("photo_select", 0);
            }
            updates++;
        }

        if (updates > 0) {
            context.getContentResolver().update(MContactsProvider.contentUri, values,
                    "contact_id = ?",
                    new String[]{Long.toString(origin.getContactId())});

            context.getContentResolver().update(NConversationProvider.recipientsUri, conversation_values,
                    "contact_id = ?",
                    new String[]{Long.toString(origin.getContactId())});
        }

    }

    /**
     * Returns the first contact the lookup URI resolves to, or null when the query gives no cursor
     * or no row. Its photoSelect is derived by setPhotoUri, so it is 1 only when a photo URI is
     * present.
     */
    public ContactRecord lookupContact(Context context, String lookUp) {
        ContactRecord contact = null;
        Uri lookupUri = Uri.parse(ContactsContract.Contacts.CONTENT_LOOKUP_URI + "/" + lookUp);
        String[] mPeopleProjection = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.PHOTO_URI
        };

        Cursor cursor = context.getContentResolver().query(lookupUri, mPeopleProjection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                contact = new ContactRecord();
                contact.setContactId(cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
                contact.setLookUp(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)));
                contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                contact.setPhotoUri(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
            }
            cursor.close();
        }

        return contact;
    }



    /**
     * Reads every stored contact row. setPhotoUri runs before setPhotoSelect, so the stored
     * photo_select overrides the derived value. Rows with a null lookup are skipped, so
     * matchContacts never trims a null stored key.
     */
    private static ArrayList<ContactRecord> loadStoredContacts(Context context) {
        ArrayList<ContactRecord> contacts = new ArrayList<>();
        Cursor currentContacts = context.getContentResolver().query(MContactsProvider.contentUri, null, null, null, null);
        if (currentContacts != null) {
            while (currentContacts.moveToNext()) {
                ContactRecord contact = new ContactRecord();
                contact.setContactId(currentContacts.getLong(currentContacts.getColumnIndex("contact_id")));
                contact.setLookUp(currentContacts.getString(currentContacts.getColumnIndex("look_up")));
                contact.setName(currentContacts.getString(currentContacts.getColumnIndex("name")));
                contact.setPhotoUri(currentContacts.getString(currentContacts.getColumnIndex("photo_uri")));
                contact.setPhotoSelect(currentContacts.getInt(currentContacts.getColumnIndex("photo_select")));
                if (contact.getLookUp() != null)
                    contacts.add(contact);
            }
            currentContacts.close();
        }
        return contacts;
    }

    private static ArrayList<ContactRecord> loadDeviceContacts(Context context) {
        ArrayList<ContactRecord> contacts = new ArrayList<>();
        String[] mPeopleProjection = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_URI
        };
        // Only contacts flagged as having a phone number are loaded.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, mPeopleProjection, ContactsContract.Contacts.HAS_PHONE_NUMBER + "='1'", null, null);
        if (cursor != null) {
            ContactRecord contact;
            while (cursor.moveToNext()) {
                contact = new ContactRecord();
                contact.setContactId(cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
                String lookUp = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                contact.setLookUp(lookUp);
                contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                contact.setPhotoUri(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));
                if (contact != null)
                    contacts.add(contact);
                AvatarColorIndex.indexFor(lookUp);
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Collects the contact's phone numbers, formatted with PhoneNumberUtils.formatNumber, and
     * skips any number that compares equal to one already collected, so one number stored in two
     * formats gives a single entry.
     */
    private static ArrayList<String> loadPhoneNumbers(Context context, long contactId) {

        ArrayList<String> numbers = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " =?",
                new String[]{Long.toString(contactId)}, null);

        while (cursor.moveToNext()) {
            String num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
            boolean match = false;
            for (int a = 0; a < numbers.size(); a++) {
                if (PhoneNumberUtils.compare(numbers.get(a), num)) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                numbers.add(PhoneNumberUtils.formatNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1))));
            }

        }
        cursor.close();

        return numbers;
    }

}
