/*
 * Copies one system contact's display name and photo URI into the app's own contacts provider,
 * building an InitialsAvatar from the name and numeric id so the stored row also carries the
 * avatar's initials.
 */
package project.awsms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import project.awsms.avatar.InitialsAvatar;

public class ContactImporter {
    public static void importContact(Context context, int id) {
        // Only the first phone row for the contact id is read, so a contact with several numbers
        // still yields one insert, and a contact with no phone rows inserts nothing.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id =?", new String[]{Integer.toString(id)}, null);
        if(cursor.moveToFirst()){
            String name = cursor.getString(cursor.getColumnIndex("display_name"));
            InitialsAvatar avatar = new InitialsAvatar(name, id);
            String photoPath = cursor.getString(cursor.getColumnIndex("photo_uri"));
            if (photoPath != null && !photoPath.isEmpty()) {
                avatar.setStyle(1);
                avatar.setLabel(photoPath);
            }
            int photoSelect = avatar.getLabel() != null && !avatar.getLabel().equalsIgnoreCase("") ? 1 : 0;
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", avatar.getFullName());
            contentValues.put("contact_id", avatar.getSeed());
            contentValues.put("photo_uri", avatar.getLabel());
            contentValues.put("photo_select", photoSelect);
            contentValues.put("avatar_initials", avatar.getInitials());
            contentValues.put("avatar_color", 6);
            context.getContentResolver().insert(MContactsProvider.contentUri, contentValues);
        }
        cursor.close();
    }
}
