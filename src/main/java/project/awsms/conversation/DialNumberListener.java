/*
 * Reacts to a contact being picked from a recipient list by closing the dialog and starting a
 * phone call to that contact's number; removal events are ignored.
 */
package project.awsms.conversation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import project.awsms.RecipientInfo;
import project.awsms.RecipientListener;

final class DialNumberListener
        implements RecipientListener
{

    final com.afollestad.materialdialogs.MaterialDialog dialog;
    final List contacts;
    final Context context;

    DialNumberListener(com.afollestad.materialdialogs.MaterialDialog dialog, List contacts, Context context)
    {
        this.dialog = dialog;
        this.contacts = contacts;
        this.context = context;
    }

    @Override
    public void onRecipientRemoved(int i)
    {
    }

    @Override
    public void onRecipientSelected(int i)
    {
        dialog.dismiss();
        // i indexes contacts, whose elements are cast to RecipientInfo; only surrounding
        // whitespace is trimmed, so " 555 0100 " becomes "tel:555 0100".
        String s = "tel:" + ((RecipientInfo)contacts.get(i)).getPhoneNumber().trim();
        // ACTION_CALL places the call directly instead of opening the dialer, which needs the
        // CALL_PHONE permission.
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse(s));
        context.startActivity(intent);
    }
}
