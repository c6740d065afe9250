/*
 * Handles taps on the extra number sub-rows under a contact in the search list. It builds a
 * Recipient for the tapped number, with the name and avatar data read again from
 * MContactsProvider, and passes it to the ContactsFragment behind the adapter. The photo comes
 * from the shared bitmap cache or is loaded by RecipientPhotoTask.
 */
package project.awsms.avatar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import project.awsms.MContactsProvider;
import project.awsms.ContactsFragment;
import project.awsms.Recipient;
import project.awsms.RecipientPhotoTask;

class PhoneNumberClickListener implements View.OnClickListener {
    final ContactSearchAdapter adapter;
    final ContactViewHolder holder;
    /**
     * The TextView of one sub-row, fixed at construction, so each sub-row needs its own listener
     * instance.
     */
    final TextView phoneView;

    PhoneNumberClickListener(ContactSearchAdapter adapter, ContactViewHolder holder, TextView phoneView) {
        this.adapter = adapter;
        this.holder = holder;
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View arg0) {
        InputMethodManager inputMethodManager = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The contact id comes from the parent row's layout tag, so every extra number of one
        // contact resolves to the same provider row; the number is the formatted text of this
        // sub-row's own TextView.
        long contact_id = (Long) holder.itemLayout.getTag();
        String number = phoneView.getText().toString();

        Cursor provider_cursor = adapter.context.getContentResolver().query(MContactsProvider.contentUri, null,
                "contact_id='" + contact_id + "'", null, null);
        // A provider row must exist for the id, since its first row is read without a check.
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

        // A cached photo is attached immediately. Otherwise RecipientPhotoTask receives the recipient
        // and loads the photo on the thread pool.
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
