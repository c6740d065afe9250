/*
 * Asks the activity to show the APN warning, discarding any IllegalStateException the call throws.
 */
package project.awsms;

class DeferredUiUpdate implements Runnable
{
  final MainActivity activity;

  DeferredUiUpdate(MainActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void run()
  {
    try
    {
      activity.showApnWarning();
    }
    catch (IllegalStateException e) { }
  }
}
