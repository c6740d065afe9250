package project.awsms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Random;

import project.awsms.conversation.ContactLookup;
import project.awsms.conversation.PhoneNumberFormatter;

/**
 * One recipient of a system thread during the first sync, turned into a row of the app's
 * recipients table. Until load runs, and for an address with no contact, it holds the defaults the
 * thread sync uses: the formatted address as name and first name, '#' initials, a random colour,
 * no photo and contact id -1.
 */
public class ConversationInfo {
    private long threadId;
    private String address;
    private long contactId;
    private String lookUp;
    private String name;
    private String firstName;
    private int avatarColor;
    private String avatarInitials;
    private int photoSelect;
    private String photoUri;

    public ConversationInfo(long threadId, String address) {
        this.threadId = threadId;
        this.address = address;
        this.contactId = -1;
        this.lookUp = "";
        this.name = address;
        this.firstName = address;
        this.avatarColor = new Random().nextInt(7) + 1;
        this.avatarInitials = "#";
        this.photoSelect = 0;
        this.photoUri = "";
    }

    /**
     * Finds the address's contact and copies name, photo and avatar from its MContactsProvider
     * row. Names over 10 characters keep only their first word as first name; the photo uri is
     * copied only when photo_select is 1.
     */
    public void load(Context context) {
        name = PhoneNumberFormatter.getInstance(context).formatNumber(address);
        firstName = name;
        contactId = ContactLookup.lookupContactId(context, address);

        if (contactId != -1) {
            Cursor cursor = context.getContentResolver().query(MContactsProvider.contentUri, null,
                    "contact_id=?", new String[]{Long.toString(contactId)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    firstName = name.length() > 10 ? name.split(" ")[0] : name;
                    photoSelect = cursor.getInt(cursor.getColumnIndex("photo_select"));
                    if (photoSelect == 1) {
                        photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
                    }
                    avatarInitials = cursor.getString(cursor.getColumnIndex("avatar_initials"));
                    avatarColor = cursor.getInt(cursor.getColumnIndex("avatar_color"));
                    lookUp = cursor.getString(cursor.getColumnIndex("look_up"));
                }
                cursor.close();
            } else {
                contactId = -1;
            }
        }
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        values.put("contact_id", contactId);
        values.put("look_up", lookUp);
        values.put("name", name);
        values.put("first_name", firstName);
        values.put("phone_number", address);
        values.put("avatar_color", avatarColor);
        values.put("avatar_initials", avatarInitials);
        values.put("photo_select", photoSelect);
        values.put("photo_uri", photoUri);
        return values;
    }
}
