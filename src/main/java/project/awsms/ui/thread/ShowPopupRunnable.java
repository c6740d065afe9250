/*
 * Opens the fragment's attachment popup: the keyboard popup helper is attached to the root view,
 * popup and picker and set suppressed before the popup is shown at the bottom of rootView and
 * updated.
 */
package project.awsms.ui.thread;

import android.view.Gravity;

class ShowPopupRunnable implements Runnable {

    final IndividualConversationFragment fragment;

    ShowPopupRunnable(IndividualConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.keyboardPopupHelper.attach(fragment.rootView, fragment.attachmentPopup, fragment.pickerView);
        fragment.keyboardPopupHelper.setSuppressed(true);
        fragment.attachmentPopup.showAtLocation(fragment.rootView, Gravity.BOTTOM, 0, 0);
        fragment.attachmentPopup.update();
    }
}
