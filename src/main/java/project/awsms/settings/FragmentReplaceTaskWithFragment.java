package project.awsms.settings;

import project.awsms.R;

/**
 * Same steps as FragmentReplaceTask, but the caller supplies any fragment instead of a fixed
 * PrivateInboxFragment.
 */
class FragmentReplaceTaskWithFragment implements Runnable
{
    final MainSettingsFragment settingsFragment;
    final android.support.v4.app.n fragment;

    FragmentReplaceTaskWithFragment(MainSettingsFragment settingsFragment, android.support.v4.app.n fragment)
    {
        this.settingsFragment = settingsFragment;
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        android.support.v4.app.aj transaction = settingsFragment.d().f().a();
        transaction.b(R.id.fragment_holder, fragment);
        transaction.a("settings");
        transaction.a();
    }
}
