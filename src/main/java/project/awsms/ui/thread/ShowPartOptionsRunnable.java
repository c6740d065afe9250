/*
 * Shows an already built part options dialog when run; ConversationMessageListener posts it 200 ms
 * after a long press on a message part.
 */
package project.awsms.ui.thread;

import com.afollestad.materialdialogs.MaterialDialog;

class ShowPartOptionsRunnable implements Runnable {

    final ConversationMessageListener listener;
    final MaterialDialog dialog;

    ShowPartOptionsRunnable(ConversationMessageListener listener, MaterialDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
