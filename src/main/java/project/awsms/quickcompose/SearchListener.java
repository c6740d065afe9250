package project.awsms.quickcompose;

import android.util.Log;

class SearchListener implements SearchListener2 {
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
