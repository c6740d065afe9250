/*
 * Glide target for images that are not media documents. It turns the encoded bytes back into a
 * bitmap and passes it to MediaLoader.compressAndNotify.
 */
package project.awsms.attachment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

class MediaContentTarget extends com.bumptech.glide.request.target.SimpleTarget<byte[]> {
    final MediaLoader loader;
    final Uri uri;

    MediaContentTarget(MediaLoader loader, Uri uri) {
        super();
        this.loader = loader;
        this.uri = uri;
    }

    @Override public void onResourceReady(byte[] bytes, com.bumptech.glide.request.animation.GlideAnimation a2) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        Bitmap b;

        // Default options decode at full size. compressAndNotify then shrinks the bitmap, reports
        // it and recycles it.
        b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);

        loader.compressAndNotify(b, uri);

    }
}
