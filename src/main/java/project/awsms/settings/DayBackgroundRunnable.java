package project.awsms.settings;

/**
 * Posted by DayBackgroundDelay. When run, it shows the fragment's MMS proxy dialog.
 */
class DayBackgroundRunnable implements Runnable {
    final DayBackgroundDelay parent;

    DayBackgroundRunnable(DayBackgroundDelay parent)
    {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.showMmsProxyDialog();
    }
}
