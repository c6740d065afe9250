package project.awsms.quickcompose;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each edit of the recipient search field to the view's listener as the new query.
 */
class SearchTextWatcher implements TextWatcher {
    final RecipientSearchView searchView;

    SearchTextWatcher(RecipientSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchView.listener.onQueryChanged(s.toString());
    }
}
