/*
 * Runs after DelayedReloadAction's 100 ms delay and opens the notification fragment's secure
 * dialog.
 */
package project.awsms.settings;

class ReloadRunnable implements Runnable
{
    final DelayedReloadAction action;

    public void run()
    {
        action.fragment.showSecureDialog();
    }

    ReloadRunnable(DelayedReloadAction action)
    {
        this.action = action;
    }
}
