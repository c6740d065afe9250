/*
 * Sends the reply when the keyboard's send action fires. A non-empty message goes to the
 * listener's onReply. On success the input is cleared and the thread removed, then the next thread
 * is shown or the heads-up closes.
 */
package project.awsms.headsup;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ReplyEditorActionListener implements TextView.OnEditorActionListener {
    final HeadsUpView headsUp;

    ReplyEditorActionListener(HeadsUpView headsUp) {
        this.headsUp = headsUp;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled;
        boolean success;

        handled = false;

        // Other IME actions, empty text or a missing listener skip sending entirely.
        if (actionId == EditorInfo.IME_ACTION_SEND && !headsUp.smsMessage.getText().toString().equals("") && headsUp.listener != null) {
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

        // Returns false on every path, so the editor action is never reported as consumed.
        return handled;
    }
}
