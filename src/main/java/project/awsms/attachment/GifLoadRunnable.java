/*
 * Delayed task, posted by addMedia, that shows a GIF thumbnail for one URI in the next slot.
 */
package project.awsms.attachment;

import android.net.Uri;

class GifLoadRunnable implements Runnable {

    final AttachmentView attachment;

    final Uri uri;

    GifLoadRunnable(AttachmentView attachment, Uri uri) {
        super();
        this.attachment = attachment;
        this.uri = uri;
    }

    @Override public void run() {
        attachment.showGifImage(uri);
    }
}
