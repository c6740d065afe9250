/*
 * Handles the keyboard's send action for QuickMessageView by submitting the field text to
 * callbacks.
 */
package project.awsms.custom.views;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SendOnEditorActionListener implements TextView.OnEditorActionListener{
    final QuickMessageView messageView;
    SendOnEditorActionListener(QuickMessageView quickMessageView){
        messageView = quickMessageView;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Any other action, or a null callback, returns false and leaves the default handling in
        // place. The event counts as handled only when the submit returns true, which also clears
        // the field.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if(messageView.callbacks != null){
                if(messageView.callbacks.onQuerySubmit(messageView.messageInput.getText().toString())){
                    messageView.messageInput.setText("");
                    handled = true;
                }else{
                    handled = false;
                }
            }
        }
        return handled;
    }

}
