/*
 * Runs after the action's delay and swaps the quick compose settings screen into the activity's
 * fragment holder.
 */
package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

/**
 * Unlike the message-display task, this one builds its QuickComposeSettingsFragment only when the
 * delay elapses.
 */
class OpenQuickComposeSettingsTask implements Runnable {
    final OpenQuickComposeSettingsAction opener;
    OpenQuickComposeSettingsTask(OpenQuickComposeSettingsAction opener) {
        this.opener = opener;
    }

    @Override
    public void run() {
        QuickComposeSettingsFragment fragment = new QuickComposeSettingsFragment();
        // The fragment manager is read only when the task runs, so outer must still be attached to
        // an activity at that moment.
        FragmentTransaction transaction = opener.outer.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        transaction.addToBackStack("settings");
        transaction.commit();
    }
}
