/*
 * Holds one contact's display data. The contact id and phone numbers are given at construction;
 * the name, avatar color index, initials, photo choice and photo URI are read from the app's
 * MContactsProvider. Until loadFromProvider succeeds, those loaded fields keep empty-string and
 * zero defaults.
 */
package project.awsms.avatar;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import project.awsms.MContactsProvider;
import project.awsms.PhoneEntry;

public class ContactInfo {
    private long contactId;
    private String name;
    private int avatarColor;
    private String avatarInitials;
    private int photoSelect;
    private String photoUri;
    /**
     * Stored as passed in; getPhoneNumbers returns this same list.
     */
    private ArrayList<PhoneEntry> phoneNumbers;

    public ContactInfo(long id, ArrayList<PhoneEntry> numbers) {
        contactId = id;
        name = "";
        avatarColor = 0;
        avatarInitials = "";
        photoSelect = 0;
        photoUri = "";
        phoneNumbers = numbers;
    }

    /**
     * Matches the provider row on contact_id and copies the first match. It returns false and
     * leaves the defaults untouched when no row exists, and it closes the cursor on both paths.
     * ContactLoader drops any contact for which this returns false.
     */
    public boolean loadFromProvider(Context context) {
        final Cursor provider_cursor = context.getContentResolver().query(MContactsProvider.contentUri, null,
                "contact_id=" + Long.toString(contactId), null, null);
        if (provider_cursor.moveToFirst()) {
            name = provider_cursor.getString(provider_cursor.getColumnIndex("name"));
            avatarColor = provider_cursor.getInt(provider_cursor
                    .getColumnIndex("avatar_color"));
            avatarInitials = provider_cursor.getString(provider_cursor
                    .getColumnIndex("avatar_initials"));
            photoSelect = provider_cursor.getInt(provider_cursor.getColumnIndex("photo_select"));
            photoUri = provider_cursor.getString(provider_cursor.getColumnIndex("photo_uri"));
            provider_cursor.close();
            return true;
        }
        provider_cursor.close();
        return false;
    }

    public long getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public int getAvatarColor() {
        return avatarColor;
    }

    public String getAvatarInitials() {
        return avatarInitials;
    }

    public int getPhotoSelect() {
        return photoSelect;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public ArrayList<PhoneEntry> getPhoneNumbers() {
        return phoneNumbers;
    }
}
