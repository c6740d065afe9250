/*
 * When run, replaces the content of fragment_holder with a new PreferencesFragment and adds the
 * transaction to the "settings" back stack. The activity is looked up through owner.owner only at
 * run time.
 */
package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

class ReplaceFragmentRunnable implements Runnable {

    final ShortDelayClickCallback owner;

    ReplaceFragmentRunnable(ShortDelayClickCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PreferencesFragment fragment = new PreferencesFragment();
        FragmentTransaction ft = owner.owner.getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_holder, fragment);
        ft.addToBackStack("settings");
        ft.commit();
    }
}
