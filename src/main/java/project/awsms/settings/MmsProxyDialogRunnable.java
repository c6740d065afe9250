package project.awsms.settings;

/**
 * Posted by MmsProxyDialogDelay. When run, it shows the fragment's MMS proxy dialog.
 */
class MmsProxyDialogRunnable implements Runnable {
    final MmsProxyDialogDelay parent;

    MmsProxyDialogRunnable(MmsProxyDialogDelay parent)
    {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.showMmsProxyDialog();
    }
}
