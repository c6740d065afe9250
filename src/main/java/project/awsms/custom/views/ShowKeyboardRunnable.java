/*
 * Deferred task that focuses a QuickMessageView's message input and asks the input method manager
 * to show the soft keyboard for it.
 */
package project.awsms.custom.views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final QuickMessageView searchView;

    ShowKeyboardRunnable(QuickMessageView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        // A NullPointerException raised in these steps ends the task without any effect.
        try {
            InputMethodManager keyboard = (InputMethodManager) searchView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            searchView.messageInput.requestFocus();
            keyboard.showSoftInput(searchView.messageInput, 0);
        } catch (NullPointerException e) {
        }
    }
}
