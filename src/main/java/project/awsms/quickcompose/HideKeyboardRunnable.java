/*
 * Hides the soft keyboard from the search field's window; any NullPointerException in doing so is
 * swallowed and nothing happens.
 */
package project.awsms.quickcompose;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable {

    final RecipientSearchView owner;


    HideKeyboardRunnable(RecipientSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            InputMethodManager keyboard = (InputMethodManager)
                    owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(owner.searchField.getWindowToken(), 0);
        } catch (NullPointerException ex) { /**ignored**/ }
    }
}
