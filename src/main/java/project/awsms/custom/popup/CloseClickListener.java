/*
 * Close button handler that notifies the popup's listener, when one is set, and then dismisses the
 * popup window.
 */
package project.awsms.custom.popup;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final OptionsPopup popup;

    CloseClickListener(OptionsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onCloseClick();
        }

        // The window is dismissed even when no listener is registered.
        popup.popupWindow.dismiss();
    }
}
