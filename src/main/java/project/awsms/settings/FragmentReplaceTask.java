/*
 * Runnable that replaces the content of the fragment_holder container with the given
 * PrivateInboxFragment, using the activity of the opener's settings fragment.
 */
package project.awsms.settings;

import project.awsms.R;

class FragmentReplaceTask implements Runnable
{
    final FragmentDelayedOpener owner;
    final PrivateInboxFragment fragment;

    FragmentReplaceTask(FragmentDelayedOpener owner, PrivateInboxFragment fragment)
    {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        android.support.v4.app.FragmentTransaction transaction = owner.settingsFragment.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        // The back-stack entry lets back navigation restore the screen that was replaced.
        transaction.addToBackStack("settings");
        transaction.commit();
    }
}
