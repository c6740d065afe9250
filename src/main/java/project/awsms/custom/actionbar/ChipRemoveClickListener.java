/*
 * Handles the remove control in a recipient popup. On click it finds the first chip in
 * owner.recipientChips whose number PhoneNumberUtils.compare matches the recipient's, takes it out
 * of both recipientFlowLayout and the list, calls owner.hideEmptyRecipients and dismisses the
 * popup.
 */
package project.awsms.custom.actionbar;

import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.PopupWindow;

import project.awsms.Recipient;
import project.awsms.custom.recipient.RecipientChipView;

class ChipRemoveClickListener implements View.OnClickListener {

    final SearchActionBar owner;
    final Recipient recipient;
    final PopupWindow popup;

    ChipRemoveClickListener(SearchActionBar owner, Recipient recipient, PopupWindow popup) {
        this.owner = owner;
        this.recipient = recipient;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < owner.recipientChips.size(); i++) {
            if (PhoneNumberUtils.compare(((RecipientChipView) owner.recipientChips.get(i))
                    .getRecipientChipObject().getNumber(), recipient.getNumber())) {
                // The view is removed from the layout before its list entry, while index i still
                // points at it. The break below stops the loop before the shifted indices are
                // used.
                owner.recipientFlowLayout.removeView((View) owner.recipientChips.get(i));
                owner.recipientChips.remove(i);

                owner.hideEmptyRecipients();
                // The popup is dismissed only when a match is found; otherwise it stays open.
                popup.dismiss();
                break;
            }
        }
    }
}
