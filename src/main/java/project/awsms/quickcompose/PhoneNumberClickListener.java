/*
 * Handles a tap on one of a contact's extra number sub-rows. The contact id comes from the row's
 * tag and the number from the sub-row's text. Name, photo and avatar data come from the first
 * matching row of MContactsProvider. These are combined into a Recipient and handed to
 * QuickCompose.addItem.
 */
package project.awsms.quickcompose;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import project.awsms.RecipientPhotoTask;
import project.awsms.MContactsProvider;
import project.awsms.Recipient;

class PhoneNumberClickListener implements View.OnClickListener {

    final ContactAdapter owner;
    final Context context;
    final ContactViewHolder holder;
    final TextView phoneView;

    PhoneNumberClickListener(ContactAdapter owner, Context context, ContactViewHolder holder, TextView view) {

        this.owner = owner;
        this.context = context;
        this.holder = holder;
        this.phoneView = view;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        int contactId = (Integer) holder.rootView.getTag();
        // The number comes from the tapped sub-row, not from the row's first number.
        String phone = phoneView.getText().toString();

        // The contact id is placed into the selection text; only the first returned row is read.
        Cursor cursor = context.getContentResolver().query(MContactsProvider.contentUri, null, "contact_id='" + contactId + "'", null, null);
        // The query must return at least one row, or the column reads below fail.
        cursor.moveToFirst();

        String name = cursor.getString(cursor.getColumnIndex("name"));
        int selection = cursor.getInt(cursor.getColumnIndex("photo_select"));
        String photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
        String initials = cursor.getString(cursor.getColumnIndex("avatar_initials"));
        int avatarColor = cursor.getInt(cursor.getColumnIndex("avatar_color"));
        cursor.close();

        Recipient recipient = new Recipient(contactId, name, phone, selection, photoUri, initials, avatarColor);
        // With selection 1, a bitmap returned here is attached at once. Otherwise RecipientPhotoTask
        // loads it in the background, and the recipient is added without waiting.
        if (selection == 1) {
            Bitmap bitmap = owner.bitmapCache.get(photoUri);
            if (bitmap != null) {
                recipient.setPhoto(bitmap);
            } else {
                new RecipientPhotoTask(recipient, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoUri);
            }
        }

        ((QuickCompose) context).addItem(recipient);
    }
}
