/*
 * Search button handler that notifies the popup's listener, when one is set, and unlike the close
 * and row handlers leaves the popup open.
 */
package project.awsms.custom.popup;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final OptionsPopup popup;

    SearchClickListener(OptionsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onSearchClick();
        }
    }
}
