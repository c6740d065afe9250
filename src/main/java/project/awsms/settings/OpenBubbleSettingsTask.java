package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

/**
 * Builds a fresh MessageBubbleSettingsFragment per run. The transaction calls match the other open tasks
 * in this package.
 */
class OpenBubbleSettingsTask implements Runnable {
    final BubblesPreferenceAction opener;
    OpenBubbleSettingsTask(BubblesPreferenceAction opener) {
        this.opener = opener;
    }
    @Override
    public void run() {
        MessageBubbleSettingsFragment fragment = new MessageBubbleSettingsFragment();
        FragmentTransaction transaction = opener.outer.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        transaction.addToBackStack("settings");
        transaction.commit();
    }
}
