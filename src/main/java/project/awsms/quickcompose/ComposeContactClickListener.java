/*
 * Handles a tap on a contact row in the quick-compose list. It reads the row's contact id from the
 * root view tag and the number from the message text, then looks up the rest of the contact in
 * MContactsProvider. From these it builds a Recipient and hands it to the QuickCompose context.
 * The photo comes from the owner's bitmap cache when it is there, and otherwise from a background
 * RecipientPhotoTask.
 */
package project.awsms.quickcompose;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import project.awsms.RecipientPhotoTask;
import project.awsms.MContactsProvider;
import project.awsms.Recipient;

class ComposeContactClickListener implements View.OnClickListener {
    final ContactAdapter owner;
    final ContactViewHolder holder;
    final Context context;

    ComposeContactClickListener(ContactAdapter owner, ContactViewHolder holder, Context context) {
        this.owner = owner;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // The tag must hold an Integer contact id, because the cast and unboxing depend on it.
        int contactId = (Integer) holder.rootView.getTag();
        String contactNumber = holder.messageText.getText().toString();
        // At least one matching row is expected. When several rows match, only the first is read.
        Cursor contactDetails = context.getContentResolver().query(MContactsProvider.contentUri, null, "contact_id='" + contactId + "'", null, null);
        contactDetails.moveToFirst();
        String contactName = contactDetails.getString(contactDetails.getColumnIndex("name"));
        int photoSelect = contactDetails.getInt(contactDetails.getColumnIndex("photo_select"));
        String thumbPath = contactDetails.getString(contactDetails.getColumnIndex("photo_uri"));
        String initials = contactDetails.getString(contactDetails.getColumnIndex("avatar_initials"));
        int avatarColor = contactDetails.getInt(contactDetails.getColumnIndex("avatar_color"));
        contactDetails.close();
        Recipient contact = new Recipient(contactId, contactName, contactNumber, photoSelect, thumbPath, initials, avatarColor);
        // Only photo_select 1 triggers a photo lookup; any other value skips it entirely.
        if (photoSelect == 1) {
            Bitmap thumbImage = (Bitmap) owner.bitmapCache.get(thumbPath);// checks the cache for the photo
            if (thumbImage != null) {
                contact.setPhoto(thumbImage);
            } else {
                // On a cache miss the photo loads on the shared thread pool, so the recipient is
                // added below before its photo arrives.
                RecipientPhotoTask thumbTask = new RecipientPhotoTask(contact, context);
                thumbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, thumbPath);
            }
        }
        ((QuickCompose) context).addItem(contact);
    }

}
