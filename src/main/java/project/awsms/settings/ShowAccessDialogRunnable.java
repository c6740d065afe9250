/*
 * Runs after DelayedAccessDialogAction's delay and opens the notification fragment's priority
 * dialog.
 */
package project.awsms.settings;

class ShowAccessDialogRunnable implements Runnable
{
    final DelayedAccessDialogAction action;

    public void run()
    {
        action.fragment.showPriorityDialog();
    }

    ShowAccessDialogRunnable(DelayedAccessDialogAction action)
    {
        this.action = action;
    }
}
