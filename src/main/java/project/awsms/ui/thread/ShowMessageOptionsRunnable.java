package project.awsms.ui.thread;

import com.afollestad.materialdialogs.f;

class ShowMessageOptionsRunnable implements Runnable {

    final ConversationMessageListener listener;
    final f dialog;

    ShowMessageOptionsRunnable(ConversationMessageListener listener, f dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Runs 200 ms after onItemLongAction builds the dialog.
        dialog.show();
    }
}
