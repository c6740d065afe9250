/*
 * Shows a short "Saved" toast with the context of the SaveAttachmentTask, reached through the scan
 * listener that posted it.
 */
package project.awsms;

import android.widget.Toast;

class SavedToastRunnable implements Runnable {
    final MediaScanListener listener;

    SavedToastRunnable(MediaScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.task.context, "Saved", Toast.LENGTH_SHORT).show();
    }
}
