/*
 * Receives the media scanner's completion callback for a saved attachment and posts a
 * SavedToastRunnable to the given Handler, so the toast runs on that handler's thread and not the
 * callback's.
 */
package project.awsms;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final SaveAttachmentTask task;
    final Handler handler;

    MediaScanListener(SaveAttachmentTask task, Handler handler) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        handler.post(new SavedToastRunnable(this));
    }
}
