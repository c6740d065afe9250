/*
 * Runnable posted by DelayedAboutScreenOpener that, when run, asks the owner's settings fragment
 * to schedule a new AboutFragment.
 */
package project.awsms.settings;

class AboutScreenOpenTask implements Runnable
{
    final DelayedAboutScreenOpener owner;

    AboutScreenOpenTask(DelayedAboutScreenOpener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.settingsFragment.scheduleFragment(new AboutFragment());
    }
}
