/*
 * When the popup window closes, detaches the conversation's keyboard popup helper and hides the
 * picker view.
 */
package project.awsms.ui.thread;

import android.view.View;
import android.widget.PopupWindow;

//hides the attachment menu when the popup window is dismissed
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final IndividualConversationFragment conversation;

    PopupDismissListener(IndividualConversationFragment conversation) { this.conversation = conversation; }

    @Override
    public void onDismiss() {
        // Both steps depend on the helper, so with no helper set a dismissal leaves the picker
        // view as it is.
        if (conversation.keyboardPopupHelper != null) {
            conversation.keyboardPopupHelper.detach();
            conversation.pickerView.setVisibility(View.GONE);
        }
    }
}
