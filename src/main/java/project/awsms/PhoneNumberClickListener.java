/*
 * Handles a tap on one of a contact's extra number sub-rows. It takes the number shown in that
 * sub-row and loads the contact's stored name, photo and avatar fields from MContactsProvider,
 * using the id on the main row. It then builds a Recipient and passes it to the adapter's
 * ContactsFragment. A cached photo is attached at once; otherwise RecipientPhotoTask is started
 * before the recipient is added.
 */
package project.awsms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class PhoneNumberClickListener implements View.OnClickListener {
    final ContactSearchAdapter adapter;
    final Context context;
    final ViewHolder viewHolder;
    /**
     * The sub-row's number view. Its text, not the main row's, becomes the recipient's number.
     */
    final TextView phoneNumber;

    PhoneNumberClickListener(ContactSearchAdapter adapter, Context context, ViewHolder viewHolder, TextView phoneNumber)
    {
        this.adapter = adapter;
        this.context = context;
        this.viewHolder = viewHolder;
        this.phoneNumber = phoneNumber;
    }
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The id comes from the main row's tag. bindView gives the sub-row button the same
        // contact_id.
        int id = (Integer) viewHolder.contactItem.getTag();
        String number = phoneNumber.getText().toString();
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
        // Only photo_select == 1 gets a bitmap, taken from the cache or loaded later by
        // RecipientPhotoTask after the recipient is added.
        if (photoSelect == 1) {
            Bitmap bitmap = adapter.bitmapCache.get(photoUri);
            if (bitmap != null)
            {
                recipient.setBitmap(bitmap);
            } else
            {
                new RecipientPhotoTask(recipient, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{photoUri});
            }
        }
        ((ContactsFragment) adapter.listener).addContact(recipient);
    }
}
