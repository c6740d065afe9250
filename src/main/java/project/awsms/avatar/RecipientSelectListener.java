/*
 * Receives taps from the recipient list dialog built by ContactDialogs and decides where each
 * recipient leads. Selecting a recipient opens the app's ContactSettings screen with the contact
 * id, thread id and number, or offers to save the number when neither a thread nor a contact is
 * known. The other callback opens the system contact card, or the same save prompt for an unsaved
 * number.
 */
package project.awsms.avatar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import java.util.List;

import project.awsms.ContactSettings;
import project.awsms.RecipientInfo;
import project.awsms.RecipientListener;

final class RecipientSelectListener implements RecipientListener {
    final com.afollestad.materialdialogs.MaterialDialog dialog;

    final long threadId;

    final List recipients;

    final Context context;

    final Typeface typeface;

    RecipientSelectListener(com.afollestad.materialdialogs.MaterialDialog dialog, long threadId, List recipients, Context context, Typeface typeface) {
        this.dialog = dialog;
        this.threadId = threadId;
        this.recipients = recipients;
        this.context = context;
        this.typeface = typeface;
    }

    @Override
    public void onRecipientSelected(int index) {
        dialog.dismiss();

        // Selection falls back to the add-contact dialog only when both the thread id and the
        // recipient's contact id are -1.
        if (threadId != -1 || ((RecipientInfo) recipients.get(index)).getContactId() != -1) {
            Intent intent = new Intent(context, ContactSettings.class);

            intent.putExtra("contact_id", ((RecipientInfo) recipients.get(index)).getContactId());
            intent.putExtra("thread_id", threadId);
            intent.putExtra("phone_number", ((RecipientInfo) recipients.get(index)).getPhoneNumber());

            context.startActivity(intent);
        } else {
            ContactDialogs.showAddContactDialog(context, ((RecipientInfo) recipients.get(index)).getPhoneNumber(), typeface);
        }
    }

    @Override
    public void onRecipientRemoved(int index) {
        // For a saved contact, the view intent targets Contacts.CONTENT_URI with the id appended;
        // the dialog is dismissed afterwards in both branches.
        if (((RecipientInfo) recipients.get(index)).getContactId() != -1) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            final String CONTACT_ID = String.valueOf(((RecipientInfo) recipients.get(index)).getContactId());
            final Uri CONTACT_URI = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, CONTACT_ID);
            intent.setData(CONTACT_URI);
            context.startActivity(intent);
        } else {
            ContactDialogs.showAddContactDialog(context, ((RecipientInfo) recipients.get(index)).getPhoneNumber(), typeface);
        }

        dialog.dismiss();
    }
}
