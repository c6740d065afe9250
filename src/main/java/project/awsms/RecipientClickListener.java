/*
 * Handles a tap on the adapter's _ID -1 row. It runs ContactSearcher on the number shown in the
 * row, fills a Recipient from the first result, and passes it to the fragment, loading a photo
 * when photoSelect is 1.
 */
package project.awsms;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

class RecipientClickListener implements View.OnClickListener {
    final ContactSearchAdapter adapter;
    final ViewHolder viewHolder;
    final Context context;

    RecipientClickListener(ContactSearchAdapter adapter, ViewHolder viewHolder, Context context)
    {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        // The id is the contact_id that bindView stored for this row.
        int id = (Integer) viewHolder.contactItem.getTag();
        String number = viewHolder.phoneNumber.getText().toString();
        ContactSearcher cs = new ContactSearcher(context);
        cs.setQuery(number);
        // The search must return at least one recipient. The first result's label type, lookup
        // key, label and number type fill photoSelect, photoUri, the avatar initials and the
        // avatar colour, in that order.
        String name = cs.getResults().getRecipients().get(0).getName();
        int photoSelect = cs.getResults().getRecipients().get(0).getLabelType();
        String photoUri = cs.getResults().getRecipients().get(0).getLookupKey();
        String avatarName = cs.getResults().getRecipients().get(0).getLabel();
        int avatarColor = cs.getResults().getRecipients().get(0).getNumberType();
        Recipient recipient = new Recipient(id, name, number, photoSelect, photoUri, avatarName, avatarColor);
        // On a cache miss the recipient is added at once, and RecipientPhotoTask sets its bitmap
        // later.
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
