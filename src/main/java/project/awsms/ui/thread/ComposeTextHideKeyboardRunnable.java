/*
 * Hides the soft keyboard for the window holding the compose view's editText, using the
 * InputMethodManager from the view's context; as a Runnable it can be posted and run later.
 */
package project.awsms.ui.thread;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ComposeTextHideKeyboardRunnable implements Runnable {

    final ComposeTextView composeText;

    ComposeTextHideKeyboardRunnable(ComposeTextView composeText) {
        this.composeText = composeText;
    }

    @Override
    public void run() {
        InputMethodManager mgr = (InputMethodManager) composeText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(composeText.editText.getWindowToken(), 0);
    }
}
