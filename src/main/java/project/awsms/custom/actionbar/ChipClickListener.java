/*
 * Opens a recipient popup when a chip view is clicked. The handler reads the view's tag as a phone
 * number and finds the first entry in owner.recipientChips whose number PhoneNumberUtils.compare
 * treats as equal. It then builds a popup with owner.createRecipientPopup for that chip's object
 * and shows it over owner.scrollView. If no chip matches, nothing happens.
 */
package project.awsms.custom.actionbar;

import android.app.Activity;
import android.graphics.Point;
import android.telephony.PhoneNumberUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import project.awsms.custom.recipient.RecipientChipView;

class ChipClickListener implements View.OnClickListener {

    final SearchActionBar owner;

    ChipClickListener(SearchActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must have a tag, since toString is called on it.
        String address = view.getTag().toString();

        for (int i = 0; i < owner.recipientChips.size(); i++) {
            if (PhoneNumberUtils.compare(((RecipientChipView) owner.recipientChips.get(i))
                    .getRecipientChipObject().getNumber(), address)) {
                // owner.context must be an Activity for this cast. The display height read here
                // sets the popup's vertical position.
                Display display = ((Activity) owner.context).getWindowManager()
                        .getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int height = size.y;

                PopupWindow window = owner.createRecipientPopup(((RecipientChipView) owner.recipientChips.get(i))
                                .getRecipientChipObject());

                // The y offset is the search field height minus half the display height; with a
                // 1920 px display and a 150 px field it is 150 - 960 = -810.
                window.showAtLocation(owner.scrollView, Gravity.CENTER_HORIZONTAL, 0,
                        owner.searchField.getHeight() - height / 2);
                // Stops at the first match, so at most one popup opens per click.
                break;
            }
        }
    }
}
