/*
 * Opens the detail popup for a tapped recipient chip: the chip's tag gives a phone number, and the
 * owner's chip list is searched for the first chip with a matching number, whose recipient fills
 * the popup.
 */
package project.awsms.quickcompose;

import android.app.Activity;
import android.graphics.Point;
import android.telephony.PhoneNumberUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

class ChipClickListener implements View.OnClickListener {

    final RecipientSearchView owner;

    ChipClickListener(RecipientSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The tag is the recipient's phone number, set on the chip when the owner added it.
        String phone = view.getTag().toString();
        for (int i = 0; i < owner.recipients.size(); i++) {
            if (PhoneNumberUtils.compare(owner.recipients.get(i).getRecipientChipObject().getPhoneNumber(), phone)) {

                Display display = ((Activity) owner.context).getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int height = size.y;

                PopupWindow popupWindow = owner.createChipPopup(owner.recipients.get(i).getRecipientChipObject());
                // The vertical offset is the search field height minus half the screen height,
                // e.g. 120 − 1920 / 2 = −840.
                popupWindow.showAtLocation(owner.scrollView, Gravity.CENTER_HORIZONTAL, 0, owner.searchField.getHeight() - height / 2);

                // Setting i to the size ends the loop, so only the first match opens a popup.
                i = owner.recipients.size();
            }
        }
    }
}
