/*
 * Opens the tool bar settings: a new ConversationHeaderPreviewFragment replaces the content of
 * fragment_holder, and the transaction is added to the back stack under "settings".
 */
package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

class OpenToolBarSettingsTask implements Runnable {
    final ToolBarPreferenceAction opener;
    OpenToolBarSettingsTask(ToolBarPreferenceAction opener) {
        this.opener = opener;
    }
    @Override
    public void run() {
        ConversationHeaderPreviewFragment fragment = new ConversationHeaderPreviewFragment();
        FragmentTransaction transaction = opener.outer.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        transaction.addToBackStack("settings");
        transaction.commit();
    }
}
