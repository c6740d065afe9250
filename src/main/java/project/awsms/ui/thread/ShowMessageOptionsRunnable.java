/*
 * Shows an already built message options dialog when run; ConversationMessageListener posts it
 * with a 200 ms delay after a long press.
 */
package project.awsms.ui.thread;

import com.afollestad.materialdialogs.MaterialDialog;

class ShowMessageOptionsRunnable implements Runnable {

    final ConversationMessageListener listener;
    final MaterialDialog dialog;

    ShowMessageOptionsRunnable(ConversationMessageListener listener, MaterialDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
