/*
 * Runs after DelayedUpdateAction's 100 ms delay and opens the notification fragment's pattern
 * dialog.
 */
package project.awsms.settings;

class UpdateRunnable implements Runnable
{
    final DelayedUpdateAction action;

    public void run()
    {
        action.fragment.showPatternDialog();
    }

    UpdateRunnable(DelayedUpdateAction action)
    {
        this.action = action;
    }
}
