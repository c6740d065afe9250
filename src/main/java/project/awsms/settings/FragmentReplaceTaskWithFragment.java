/*
 * Runnable that swaps any given support fragment into the fragment_holder container of the
 * settings fragment's activity, in one committed transaction.
 */
package project.awsms.settings;

import project.awsms.R;

class FragmentReplaceTaskWithFragment implements Runnable
{
    final MainSettingsFragment settingsFragment;
    final android.support.v4.app.Fragment fragment;

    FragmentReplaceTaskWithFragment(MainSettingsFragment settingsFragment, android.support.v4.app.Fragment fragment)
    {
        this.settingsFragment = settingsFragment;
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // getActivity() must be non-null when this runs. The replaced screen is kept on the back
        // stack under the name settings, so back returns to it.
        android.support.v4.app.FragmentTransaction transaction = settingsFragment.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        transaction.addToBackStack("settings");
        transaction.commit();
    }
}
