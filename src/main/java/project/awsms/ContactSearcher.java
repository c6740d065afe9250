package project.awsms;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Random;

import project.awsms.conversation.ContactLookup;
import project.awsms.conversation.PhoneNumberFormatter;

/**
 * Looks phone numbers up among the contacts and collects one ContactRecipient per number, in the
 * order added. A number with a contact takes the name and avatar of its row in MContactsProvider;
 * one without keeps the defaults the thread sync uses: the formatted number as name, '#' initials,
 * a random colour, no photo and contact id -1.
 */
public class ContactSearcher {
    private Context context;
    private ArrayList<ContactRecipient> recipients;

    public ContactSearcher(Context context) {
        this.context = context;
        this.recipients = new ArrayList<ContactRecipient>();
    }

    public void addRecipient(String phoneNumber) {
        RecipientInfo recipient = new RecipientInfo();
        long contactId = ContactLookup.lookupContactId(context, phoneNumber);
        recipient.setContactId(contactId);
        recipient.setName(PhoneNumberFormatter.getInstance(context).formatNumber(phoneNumber));
        recipient.setPhoneNumber(phoneNumber);
        recipient.setAvatarColor(new Random().nextInt(7) + 1);

        if (contactId != -1) {
            Cursor cursor = context.getContentResolver().query(MContactsProvider.contentUri, null,
                    "contact_id=?", new String[]{Long.toString(contactId)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    recipient.setName(cursor.getString(cursor.getColumnIndex("name")));
                    recipient.setPhotoSelect(cursor.getInt(cursor.getColumnIndex("photo_select")));
                    recipient.setPhotoUri(cursor.getString(cursor.getColumnIndex("photo_uri")));
                    recipient.setInitials(cursor.getString(cursor.getColumnIndex("avatar_initials")));
                    recipient.setAvatarColor(cursor.getInt(cursor.getColumnIndex("avatar_color")));
                }
                cursor.close();
            }
        }

        recipients.add(new ContactRecipient(recipient));
    }

    public void setQuery(String phoneNumber) { addRecipient(phoneNumber); }
    public void search(String phoneNumber) { addRecipient(phoneNumber); }

    public ContactRecipientsList getRecipients() {
        return new ContactRecipientsList(recipients);
    }

    public ContactRecipientsList getResults() { return getRecipients(); }
    public ContactRecipientsList getResult() { return getRecipients(); }
}
