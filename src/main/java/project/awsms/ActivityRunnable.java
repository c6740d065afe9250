/*
 * Wraps MainActivity.requestContactsPermission in a Runnable so it can be posted or run later.
 */
package project.awsms;

class ActivityRunnable implements Runnable {
    final MainActivity activity;

    ActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestContactsPermission();
    }
}
