package project.awsms.settings;

import android.support.v4.app.FragmentTransaction;

import project.awsms.R;

class FragmentSwapRunnable implements Runnable {

    final DelayedFragmentOpener owner;
    final BubbleSettingsFragment fragment;

    FragmentSwapRunnable(DelayedFragmentOpener owner, BubbleSettingsFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The transaction comes from parent.getActivity() at the time of the delayed run, not when onClick
        // was called.
        FragmentTransaction ft = owner.parent.getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_holder, fragment);
        ft.addToBackStack("settings");
        ft.commit();
    }
}
