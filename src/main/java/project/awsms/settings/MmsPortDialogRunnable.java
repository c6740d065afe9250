package project.awsms.settings;

/**
 * Posted by MmsPortDialogDelay. When run, it shows the fragment's MMS port dialog.
 */
class MmsPortDialogRunnable implements Runnable {

    final MmsPortDialogDelay parent;

    MmsPortDialogRunnable(MmsPortDialogDelay parent)
    {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.showMmsPortDialog();
    }
}
