/*
 * Focuses the search field and asks for the soft keyboard; any NullPointerException on the way is
 * swallowed, so nothing is shown.
 */
package project.awsms.quickcompose;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final RecipientSearchView owner;


    ShowKeyboardRunnable(RecipientSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            InputMethodManager keyboard = (InputMethodManager) owner.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The input method shows the keyboard for a focused view, so focus is requested first.
            owner.searchField.requestFocus();
            keyboard.showSoftInput(owner.searchField, 0);
        } catch (NullPointerException ex) { /**ignored**/ }
    }
}
