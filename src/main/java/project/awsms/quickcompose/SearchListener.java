/*
 * Listens to the recipient search bar and restarts the fragment's contacts loader on every query
 * change, so the list follows the typed text.
 */
package project.awsms.quickcompose;

import android.util.Log;

class SearchListener implements QueryChangeListener {
    final ComposeFragment composeFragment;

    SearchListener(ComposeFragment bar) {
        this.composeFragment = bar;
    }

    @Override
    public void onQueryChanged(String query) {
        Log.d("Load", "Search");
        composeFragment.reloadContacts();
    }
}
