/*
 * Removes a recipient when the popup's remove button is tapped. The first chip whose number
 * matches the recipient's is taken out of both the flow layout and the chip list, and the popup is
 * dismissed. Once no chips remain, the search hint returns.
 */
package project.awsms.quickcompose;

import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.PopupWindow;

import project.awsms.R;
import project.awsms.Recipient;

class ChipRemoveListener implements View.OnClickListener {

    final RecipientSearchView owner;
    final Recipient recipient;
    final PopupWindow popup;

    ChipRemoveListener(RecipientSearchView owner, Recipient recipient, PopupWindow window) {
        this.owner = owner;
        this.recipient = recipient;
        this.popup = window;
    }

    @Override
    public void onClick(View view) {
        String phone = recipient.getPhoneNumber();
        for (int i = 0; i < owner.recipients.size(); i++) {
            if (PhoneNumberUtils.compare(owner.recipients.get(i).getRecipientChipObject().getPhoneNumber(), phone)) {
                // The view and its list entry are removed together, keeping the flow's chips and
                // the list in step.
                owner.recipientFlow.removeView(owner.recipients.get(i));
                owner.recipients.remove(i);
                popup.dismiss();

                if (owner.recipients.size() == 0) {
                    // Restores the prompt that addRecipient blanks out when the first chip is
                    // added.
                    owner.searchField.setHint(owner.getContext().getString(R.string.enter_recipient));
                }
                // Ends the loop after the first match.
                i = owner.recipients.size();
            }
        }
    }
}
