/*
 * Runnable behind AdvancedConversationOpener: it puts a new AdvancedConversationFragment into
 * fragment_holder and records the step on the back stack under "settings", so Back restores the
 * previous screen.
 */
package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

class OpenFragmentTask implements Runnable {
    final AdvancedConversationOpener opener;
    OpenFragmentTask(AdvancedConversationOpener opener) {
        this.opener = opener;
    }
    @Override
    public void run() {
        AdvancedConversationFragment fragment = new AdvancedConversationFragment();
        FragmentTransaction transaction = opener.outer.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        transaction.addToBackStack("settings");
        transaction.commit();
    }
}
