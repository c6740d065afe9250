package project.awsms.settings;

/**
 * Posted by AlarmUpdateDelay. When run, it shows the fragment's MMS port dialog.
 */
class AlarmUpdateRunnable implements Runnable {

    final AlarmUpdateDelay parent;

    AlarmUpdateRunnable(AlarmUpdateDelay parent)
    {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.showMmsPortDialog();
    }
}
