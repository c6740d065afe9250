/*
 * Runs 100 ms after a DelayedTextColorAction click and opens the notification fragment's vibrate
 * dialog.
 */
package project.awsms.settings;

class ApplyTextColorsRunnable implements Runnable
{
    final DelayedTextColorAction action;

    public void run()
    {
        action.fragment.showVibrateDialog();
    }

    ApplyTextColorsRunnable(DelayedTextColorAction action)
    {
        this.action = action;
    }
}
