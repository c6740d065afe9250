package project.awsms.ui.thread;

import com.afollestad.materialdialogs.f;

class ShowPartOptionsRunnable implements Runnable {

    final ConversationMessageListener listener;
    final f dialog;

    ShowPartOptionsRunnable(ConversationMessageListener listener, f dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Runs 200 ms after onItemLongClick builds the dialog.
        dialog.show();
    }
}
