/*
 * Shows or hides the contact list after a delay. The search text is checked again here because it
 * may have changed during the 100 ms wait. The list is shown when there is text and it is not
 * visible, hidden when the text is empty and it is visible, and left unchanged otherwise.
 */
package project.awsms.quickcompose;

import android.view.View;

class SearchVisibilityRunnable implements Runnable {
    final ComposeFragment quickfragment;

    SearchVisibilityRunnable(ComposeFragment quickfragment) {
        this.quickfragment = quickfragment;
    }

    @Override
    public void run() {
        if (quickfragment.contactList.getVisibility() != View.VISIBLE && !quickfragment.searchBar.getSearchText().isEmpty()) {
            quickfragment.contactList.setVisibility(View.VISIBLE);
        } else if (quickfragment.contactList.getVisibility() == View.VISIBLE && quickfragment.searchBar.getSearchText().isEmpty()) {
            quickfragment.contactList.setVisibility(View.GONE);
        }
    }
}
