/*
 * Button handler whose mode is set by owner.clearMode. When clearMode is false, it flips
 * dialpadMode, updates the input type, focuses the search field, asks for the soft keyboard and
 * schedules animateKeyboardToggle 100 ms later. When clearMode is true, it empties the search
 * field.
 */
package project.awsms.custom.actionbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ToggleInputClickListener implements View.OnClickListener {

    final SearchActionBar owner;

    ToggleInputClickListener(SearchActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.clearMode) {
            // If this is not the clear button, switch the input type
            owner.dialpadMode = !owner.dialpadMode;

            // Runs after the flag flips, so updateInputType sees the new mode.
            owner.updateInputType();

            owner.searchField.requestFocus();
            InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(owner.searchField, InputMethodManager.SHOW_IMPLICIT);

            // The toggle animation starts 100 ms after the keyboard request has been issued.
            new Handler().postDelayed(new ShowKeyboardRunnable(
                    ToggleInputClickListener.this), 100);
        } else {
            owner.searchField.setText("");
        }

    }

}
