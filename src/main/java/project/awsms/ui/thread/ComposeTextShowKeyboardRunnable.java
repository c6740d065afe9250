/*
 * Asks the InputMethodManager from the compose view's context to show the soft keyboard for
 * editText with SHOW_IMPLICIT; as a Runnable it can be posted and run later.
 */
package project.awsms.ui.thread;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ComposeTextShowKeyboardRunnable implements Runnable {

    final ComposeTextView composeText;

    ComposeTextShowKeyboardRunnable(ComposeTextView composeText) {
        this.composeText = composeText;
    }

    @Override
    public void run() {
        InputMethodManager mgr = (InputMethodManager) composeText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(composeText.editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
