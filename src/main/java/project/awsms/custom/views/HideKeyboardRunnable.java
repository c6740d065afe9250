/*
 * When run, hides the soft keyboard for the QuickMessageView's text field, using that field's
 * window token.
 */
package project.awsms.custom.views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable {
    final QuickMessageView messageView;
    HideKeyboardRunnable(QuickMessageView quickMessageView){
        messageView = quickMessageView;
    }

    public void run() {
        // A NullPointerException in this block, such as one from a null service or a null field,
        // is caught, and the call then does nothing.
        try{
            InputMethodManager imm = (InputMethodManager) messageView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(messageView.messageInput.getWindowToken(), 0);
        }
        catch(NullPointerException ne){

        }
    }
}
