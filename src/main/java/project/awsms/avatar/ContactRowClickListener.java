/*
 * Turns a tap on a contact row into a Recipient for the row's first number and passes it to the
 * ContactsFragment that owns the adapter. The contact's name and avatar data are read again from
 * MContactsProvider, using the id that getView stored as the row layout's tag.
 */
package project.awsms.avatar;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import project.awsms.MContactsProvider;
import project.awsms.ContactsFragment;
import project.awsms.Recipient;
import project.awsms.RecipientPhotoTask;

class ContactRowClickListener implements View.OnClickListener {
    final ContactSearchAdapter adapter;
    final ContactViewHolder holder;

    ContactRowClickListener(ContactSearchAdapter adapter, ContactViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View arg0) {
        // The tag holds a boxed long set in ContactSearchAdapter.getView; the number is the
        // displayed, formatted text of the row's first number, not the raw stored value.
        long contact_id = (Long) holder.itemLayout.getTag();
        String number = holder.phoneNumberView.getText().toString();

        Cursor provider_cursor = adapter.context.getContentResolver().query(MContactsProvider.contentUri, null,
                "contact_id='" + contact_id + "'", null, null);
        // A provider row for this contact id is required, since the first row is read directly;
        // rows built from ContactLoader have one, because it keeps only contacts that
        // loadFromProvider found.
        provider_cursor.moveToFirst();

        String name = provider_cursor.getString(provider_cursor.getColumnIndex("name"));
        int photo_select = provider_cursor.getInt(provider_cursor
                .getColumnIndex("photo_select"));
        String photo_uri = provider_cursor.getString(provider_cursor
                .getColumnIndex("photo_uri"));
        String avatar_initials = provider_cursor.getString(provider_cursor
                .getColumnIndex("avatar_initials"));
        int avatar_color = provider_cursor.getInt(provider_cursor
                .getColumnIndex("avatar_color"));
        provider_cursor.close();

        Recipient recipient = new Recipient(contact_id, name, number, photo_select, photo_uri, avatar_initials, avatar_color);

        // A cached photo is attached now. Otherwise RecipientPhotoTask loads it on the thread pool.
        if (photo_select == 1) {
            Bitmap bitmap = adapter.bitmapCache.get(photo_uri);
            if (bitmap != null) {
                recipient.setPhoto(bitmap);
            } else {
                RecipientPhotoTask task = new RecipientPhotoTask(recipient, adapter.context);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photo_uri);
            }
        }

        ((ContactsFragment)adapter.listener).addContact(recipient);
    }
}
