package project.awsms.settings;

/**
 * Posted by MmscDialogDelay. When run, it shows the fragment's MMSC URL dialog.
 */
class MmscDialogRunnable implements Runnable {

    final MmscDialogDelay parent;

    MmscDialogRunnable(MmscDialogDelay parent)
    {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.showMmscDialog();
    }
}
