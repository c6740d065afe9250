/*
 * Delayed task posted by OpenQuickReplySettingsAction. It places its quick reply settings fragment
 * in R.id.fragment_holder, replacing whatever screen is there.
 */
package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

/**
 * Uses the QuickReplySettingsFragment built in call() rather than making one. outer.outer is the
 * MainSettingsFragment.
 */
class OpenQuickReplySettingsTask implements Runnable {
    final OpenQuickReplySettingsAction outer;
    final QuickReplySettingsFragment fragment;
    OpenQuickReplySettingsTask(OpenQuickReplySettingsAction outer, QuickReplySettingsFragment fragment) {
        this.outer = outer;
        this.fragment = fragment;

    }
    @Override
    public void run() {
        FragmentTransaction transaction = outer.outer.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        transaction.addToBackStack("settings");
        // addToBackStack is called before commit, so back pops this screen and restores the one it
        // replaced.
        transaction.commit();
    }
}
