/*
 * Handles a tap on the add entry. It reads the contact id from the row tag and the formatted
 * number from the row's phone text, then looks the number up with ContactSearcher. Fields of the
 * first result go into a new Recipient, which is handed to QuickCompose.addItem.
 */
package project.awsms.quickcompose;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import project.awsms.RecipientPhotoTask;
import project.awsms.ContactRecipient;
import project.awsms.ContactSearcher;
import project.awsms.Recipient;

class ContactSearchClickListener implements View.OnClickListener {

    final ContactAdapter owner;
    final ContactViewHolder holder;
    final Context context;

    ContactSearchClickListener(ContactAdapter owner, ContactViewHolder holder, Context context) {
        this.owner = owner;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int contactId = (Integer) holder.rootView.getTag();
        // This is the number as formatted in bindView, and it becomes the recipient's phone
        // number.
        String phone = holder.messageText.getText().toString();

        ContactSearcher searcher = new ContactSearcher(context);
        searcher.search(phone);

        // The search must return at least one recipient, and the first must be a ContactRecipient,
        // or get(0) or the cast throws.
        String name = ((ContactRecipient) searcher.getResult().getRecipients().get(0)).getName();
        int selection = ((ContactRecipient) searcher.getResult().getRecipients().get(0)).getLabelType();
        String photoUri = ((ContactRecipient) searcher.getResult().getRecipients().get(0)).getLookupKey();
        String initials = ((ContactRecipient) searcher.getResult().getRecipients().get(0)).getLabel();
        int avatarColor = ((ContactRecipient) searcher.getResult().getRecipients().get(0)).getNumberType();

        // The result's values are passed in the constructor order shown; the contact id comes from
        // the row, not the search.
        Recipient recipient = new Recipient(contactId, name, phone, selection, photoUri, initials, avatarColor);
        // With selection 1, a bitmap returned here is attached at once. Otherwise RecipientPhotoTask
        // loads it in the background while the recipient is added immediately without it.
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
