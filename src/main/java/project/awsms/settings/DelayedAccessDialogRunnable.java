/*
 * Posted by DelayedAccessDialogRunnableAction; after its delay it opens PrivateInboxFragment's
 * access dialog.
 */
package project.awsms.settings;

class DelayedAccessDialogRunnable implements Runnable
{
    final DelayedAccessDialogRunnableAction action;

    public void run()
    {
        action.fragment.showAccessDialog();
    }

    DelayedAccessDialogRunnable(DelayedAccessDialogRunnableAction action)
    {
        this.action = action;
    }
}
