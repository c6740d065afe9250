package project.awsms.settings;

class RefreshRunnable2 implements Runnable
{
    final DelayedRefreshAction action;

    /**
     * Posted by DelayedRefreshAction; shows the buttons dialog.
     */
    public void run()
    {
        action.fragment.showButtonsDialog();
    }

    RefreshRunnable2(DelayedRefreshAction action)
    {
        this.action = action;
    }
}
