/*
 * Opens the compose preview screen: it swaps a new ComposePreviewFragment into fragment_holder and
 * adds the transaction to the back stack under "settings", so Back returns here.
 */
package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

class OpenComposeSettingsTask implements Runnable {
    final ComposeViewPreferenceAction opener;
    OpenComposeSettingsTask(ComposeViewPreferenceAction opener) {
        this.opener = opener;
    }
    @Override
    public void run() {
        ComposePreviewFragment fragment = new ComposePreviewFragment();
        FragmentTransaction transaction = opener.outer.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        transaction.addToBackStack("settings");
        transaction.commit();
    }
}
