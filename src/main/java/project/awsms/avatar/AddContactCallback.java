/*
 * Handles the yes button of the add-contact dialog by opening the system contacts app, so the
 * stored number can be saved to a new or existing contact.
 */
package project.awsms.avatar;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import project.awsms.MainActivity;

final class AddContactCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final Context context;

    final String phoneNumber;

    AddContactCallback(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        super.onPositive(materialDialog);

        ((MainActivity) context).setPendingResume(true);
        // INSERT_OR_EDIT lets the user pick an existing contact or create one, with PHONE
        // prefilled; the cast above requires the context to be a MainActivity.
        Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT);

        i.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        i.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);

        context.startActivity(i);
    }
}
