/*
 * Runnable posted by DelayedActivityCloser that calls buyPremium on the SettingsActivity hosting
 * the owner's settings fragment.
 */
package project.awsms.settings;

class ActivityCloseTask implements Runnable
{
    final DelayedActivityCloser owner;

    ActivityCloseTask(DelayedActivityCloser owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        ((SettingsActivity) owner.settingsFragment.getActivity()).buyPremium();
    }
}
