/*
 * Replaces the content of the fragment_holder container with a new AvatarPreferencesFragment and
 * adds the transaction to the back stack under the name settings, so back returns to the previous
 * screen.
 */
package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

class FragmentShowTask implements Runnable {
    final DelayedFragmentLoader loader;

    FragmentShowTask(DelayedFragmentLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        AvatarPreferencesFragment f = new AvatarPreferencesFragment();
        FragmentTransaction t = loader.fragment.getActivity().getSupportFragmentManager().beginTransaction();
        t.replace(R.id.fragment_holder, f);
        t.addToBackStack("settings");
        t.commit();
    }
}
