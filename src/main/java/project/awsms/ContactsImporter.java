/*
 * Reads every device contact through the contacts provider and keeps those with a non-empty
 * display name and at least one phone number. It bulk-inserts one row per kept contact into the
 * app's own contacts provider. Each row holds the name with commas removed, the lookup key,
 * lowercase initials from avatarInitials, a color index derived from the lookup key, the contact
 * id, and a photo flag plus the photo URI when one exists.
 */
package project.awsms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

import project.awsms.avatar.InitialsAvatar;

public class ContactsImporter
{
    /**
     * Runs the query on the calling thread and closes the cursor before returning; when the query
     * yields no rows, the bulk insert is skipped.
     */
    public static ArrayList<InitialsAvatar> loadContacts(Context context)
    {
        ArrayList<InitialsAvatar> avatars = new ArrayList<InitialsAvatar>();
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();

        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);


        if(cursor.getCount() > 0)
        {
            while(cursor.moveToNext())
            {
                if (cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) != null && !cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)).equalsIgnoreCase(""))
                {
                    int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String look_up = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    // Commas are stripped before initials are computed, so "Doe, Jane" is stored
                    // as "Doe Jane" and gets initials "dj".
                    name = name.replace(",", "");

                    // HAS_PHONE_NUMBER is read as a string and parsed; only contacts with a value
                    // above zero are inserted.
                    int hasPhone = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                    String uri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                    ArrayList<String> phoneNumbers = new ArrayList<String>();

                    if(hasPhone > 0)
                    {
                        ContentValues content = new ContentValues();
                        content.put("name", name);
                        content.put("look_up", look_up);
                        content.put("avatar_initials", avatarInitials(name));
                        content.put("avatar_color", AvatarColorIndex.indexFor(look_up));
                        content.put("contact_id", id);


                        // photo_select tells readers whether photo_uri is set: 1 with a URI, 0
                        // with that column left out.
                        if(uri != null)
                        {
                            content.put("photo_select", 1);
                            content.put("photo_uri", uri);
                        }
                        else
                        {
                            content.put("photo_select", 0);
                        }

                        values.add(content);
                    }
                }
            }

            ContentValues[] valueArray = new ContentValues[values.size()];
            values.toArray(valueArray);
            context.getContentResolver().bulkInsert(MContactsProvider.contentUri, valueArray);
        }

        cursor.close();

        return avatars;
    }

    /**
     * Splits on single spaces and lowercases the result. More than three words give the first and
     * last initials ("John Ronald Reuel Tolkien" gives "jt"), and two or three words give each
     * non-empty word's initial ("Mary Ann Smith" gives "mas"). One word gives its first three
     * characters ("Anna" gives "ann"), or its first character if it is shorter ("Jo" gives "j").
     * Null or empty input returns an empty string.
     */
    public static String avatarInitials(String name)
    {
        String initials = "";

        if(name == null || name.equals(""))
        {
            initials = "";
        }
        else
        {
            String[] arr = name.split(" ");

            if(arr.length > 3)
            {
                initials += arr[0].substring(0, 1);
                initials += arr[arr.length - 1].substring(0, 1);
            }
            else if(arr.length >= 2)
            {
                for(int i=0; i < arr.length; i++)
                {
                    if(i==0)
                    {
                        if(arr[i].length() > 0)
                            initials += arr[i].substring(0, 1);
                    }
                    else
                    {
                        if(arr[i].length() > 0)
                            initials += arr[i].substring(0, 1);
                    }
                }
            }
            else
            {
                if(arr[0].length() >= 3)
                    initials += arr[0].substring(0, 3);
                else if(arr.length >= 2)
                    initials += arr[0].substring(0, 2);
                else if(arr.length >= 1)
                    initials += arr[0].substring(0, 1);
                else
                    initials = "";
            }

            if(initials.length() >= 1)
                initials = initials.toLowerCase();
        }

        return initials;
    }
}
