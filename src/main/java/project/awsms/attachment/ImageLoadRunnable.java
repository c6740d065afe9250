/*
 * Delayed task, posted by addMedia, that shows a still-image thumbnail for one URI in the next
 * slot.
 */
package project.awsms.attachment;

import android.net.Uri;

class ImageLoadRunnable implements Runnable {

    final AttachmentView attachment;

    final Uri uri;

    ImageLoadRunnable(AttachmentView attachment, Uri uri) {
        super();
        this.attachment = attachment;
        this.uri = uri;
    }

    @Override public void run() {
        attachment.showImage(uri);
    }
}
