/*
 * Reacts to every edit of the search field by sending the full current text to the search bar's
 * callbacks, then, after 60 ms, switching the field's icon between its keyboard and clear forms
 * depending on emptiness and clearMode.
 */
package project.awsms.custom.actionbar;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final SearchActionBar search;

    SearchTextWatcher(SearchActionBar search) {
        this.search = search;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(search.callbacks != null) {
            search.callbacks.onTextChanged(search.searchField.getText().toString());
        }

        // Empty text while clearMode is on schedules the keyboard icon; e.g. typing "a" while
        // clearMode is off schedules the clear icon; the other two combinations post nothing.
        if (search.searchField.getText().toString().equals("") & search.clearMode) {
            Handler delay = new Handler();
            delay.postDelayed(new ExpandSearchRunnable(this), 60);
        } else if (!search.searchField.getText().toString().equals("") & !search.clearMode) {
            Handler delay = new Handler();
            delay.postDelayed(new CollapseSearchRunnable(this), 60);
        }
    }
}
