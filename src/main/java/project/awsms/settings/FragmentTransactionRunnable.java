/*
 * Delayed task that replaces whatever sits in R.id.fragment_holder with the given
 * AdvancedHeadsUpFragment and records the change on the back stack under "settings", so Back pops
 * it and restores the previous fragment. The activity is read through the owner callback's
 * fragment when the task runs, not when it is built.
 */
package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

class FragmentTransactionRunnable implements Runnable {

    final OpenFragmentCallback owner;
    final AdvancedHeadsUpFragment fragment;

    FragmentTransactionRunnable(OpenFragmentCallback owner, AdvancedHeadsUpFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentTransaction fragmentTransaction = owner.outer.getActivity()
                .getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.fragment_holder, fragment);
        fragmentTransaction.addToBackStack("settings");
        fragmentTransaction.commit();
    }
}
