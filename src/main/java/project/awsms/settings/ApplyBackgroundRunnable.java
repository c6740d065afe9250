/*
 * Runs 100 ms after a DelayedBackgroundAction click and opens the notification fragment's LED
 * color dialog.
 */
package project.awsms.settings;

class ApplyBackgroundRunnable implements Runnable
{
    final DelayedBackgroundAction action;

    public void run()
    {
        action.fragment.showLedColorDialog();
    }

    ApplyBackgroundRunnable(DelayedBackgroundAction action)
    {
        this.action = action;
    }
}
