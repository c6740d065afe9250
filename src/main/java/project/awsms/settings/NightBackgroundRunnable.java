package project.awsms.settings;

/**
 * Posted by NightBackgroundDelay. When run, it shows the fragment's MMSC URL dialog.
 */
class NightBackgroundRunnable implements Runnable {

    final NightBackgroundDelay parent;

    NightBackgroundRunnable(NightBackgroundDelay parent)
    {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.showMmscDialog();
    }
}
