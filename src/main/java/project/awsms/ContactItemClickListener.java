/*
 * Handles a tap on a contact's main row. It reads the contact id from the row's tag and the number
 * shown in that row. It then loads the contact's stored name, photo and avatar fields from
 * MContactsProvider, builds a Recipient and passes it to the adapter's fragment. The fragment must
 * be a ContactsFragment, and a provider row for the id must exist.
 */
package project.awsms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

class ContactItemClickListener implements View.OnClickListener {
    final ContactSearchAdapter adapter;
    final ViewHolder viewHolder;
    final Context context;

    ContactItemClickListener(ContactSearchAdapter adapter, ViewHolder viewHolder, Context context)
    {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The id is the contact_id that bindView stored in the tag. The number is the formatted
        // text bindView put in the main row, which is the contact's first phone entry.
        int id = (Integer) viewHolder.contactItem.getTag();
        String number = viewHolder.phoneNumber.getText().toString();
        Cursor cursor = context.getContentResolver().query(MContactsProvider.contentUri,
                null, "contact_id='"+id+"'", null, null);
        cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex("name"));
        int photoSelect = cursor.getInt(cursor.getColumnIndex("photo_select"));
        String photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
        String avatarName = cursor.getString(cursor.getColumnIndex("avatar_initials"));
        int avatarColor = cursor.getInt(cursor.getColumnIndex("avatar_color"));
        cursor.close();
        Recipient recipient = new Recipient(id, name, number, photoSelect, photoUri, avatarName, avatarColor);
        // Only photo_select == 1 gets a bitmap. On a cache miss, RecipientPhotoTask sets it after the
        // recipient has been added.
        if (photoSelect == 1) {
            Bitmap bitmap = adapter.bitmapCache.get(photoUri);
            if (bitmap != null)
            {
                recipient.setBitmap(bitmap);
            } else
            {
                // The task receives the same photo_uri that keys the adapter's bitmap cache, and
                // it sets the bitmap on this recipient after addContact has run.
                new RecipientPhotoTask(recipient, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{photoUri});
            }
        }
        ((ContactsFragment) adapter.listener).addContact(recipient);
    }
}
