/*
 * Defers showing the buttons dialog: run reaches the fragment through the stored
 * DelayedRefreshAction and calls showButtonsDialog on it.
 */
package project.awsms.settings;

class ShowButtonsDialogRunnable implements Runnable
{
    final DelayedRefreshAction action;

    /**
     * Posted by DelayedRefreshAction; shows the buttons dialog.
     */
    public void run()
    {
        // The fragment is read when run executes, not when this object is built.
        action.fragment.showButtonsDialog();
    }

    ShowButtonsDialogRunnable(DelayedRefreshAction action)
    {
        this.action = action;
    }
}
