/*
 * Sends the reply from the send button with the same steps as the keyboard send action. When
 * onReply returns true it clears the input and removes the thread, then shows the next thread or
 * closes.
 */
package project.awsms.headsup;

import android.view.View;

class ReplySendClickListener implements View.OnClickListener {
    final HeadsUpView headsUp;

    ReplySendClickListener(HeadsUpView headsUp) {
        this.headsUp = headsUp;
    }

    @Override
    public void onClick(View v) {
        boolean success;

        // An empty message or no listener makes the click do nothing.
        if (!headsUp.smsMessage.getText().toString().equals("") && headsUp.listener != null) {
            success = headsUp.listener.onReply(headsUp.threadId, headsUp.messages, headsUp.smsMessage.getText().toString());

            if (success) {
                headsUp.smsMessage.setText("");

                headsUp.dataSource.removeThread(headsUp.threadId);

                if (headsUp.dataSource.count() > 0) {
                    headsUp.reloadData();
                    headsUp.refreshViews();
                    headsUp.updateForwardVisibility();
                    headsUp.scheduleLayoutUpdate();
                } else if (headsUp.listener != null) {
                    headsUp.listener.onClosed();
                }
            }
        }
    }
}
