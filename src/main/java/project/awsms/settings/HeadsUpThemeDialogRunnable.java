/*
 * Delayed task that opens the heads-up theme dialog on the fragment held by its
 * HeadsUpThemeCallback.
 */
package project.awsms.settings;

class HeadsUpThemeDialogRunnable implements Runnable {
    final HeadsUpThemeCallback callback;

    HeadsUpThemeDialogRunnable(HeadsUpThemeCallback callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.fragment.showHeadsUpThemeDialog();
    }
}
