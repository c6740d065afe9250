/*
 * Delayed task that opens the compose theme dialog on the fragment held by its
 * ComposeThemeCallback.
 */
package project.awsms.settings;

class ComposeThemeDialogRunnable implements Runnable {
    final ComposeThemeCallback callback;

    ComposeThemeDialogRunnable(ComposeThemeCallback callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.fragment.showComposeThemeDialog();
    }
}
