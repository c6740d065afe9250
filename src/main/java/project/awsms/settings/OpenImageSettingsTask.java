package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

/**
 * Unlike the message-display task, this one builds its QuickComposeSettingsFragment only when the
 * delay elapses.
 */
class OpenImageSettingsTask implements Runnable {
    final OpenImageSettingsAction opener;
    OpenImageSettingsTask(OpenImageSettingsAction opener) {
        this.opener = opener;
    }

    @Override
    public void run() {
        QuickComposeSettingsFragment fragment = new QuickComposeSettingsFragment();
        FragmentTransaction transaction = opener.outer.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        transaction.addToBackStack("settings");
        transaction.commit();
    }
}
