/*
 * Glide target for the first slot's still-image bitmap. It sets the bitmap and animates the slot
 * to the size that fits the current thumbnail count.
 */
package project.awsms.attachment;

import android.graphics.Bitmap;

class FirstImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final AttachmentView attachment;
    FirstImageTarget(AttachmentView attachment, int width, int height) {
        super(width, height);

        this.attachment = attachment;
    }

    @Override public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        attachment.firstImage.setImageBitmap(bitmap);

        // imageCount is read when the bitmap arrives, not when it was requested, so later
        // thumbnails are counted. For example, a count of 3 gives 100x75 (width 200 only at count
        // 1, height 150 below count 3).
        attachment.animateSize(attachment.firstImage, attachment.firstImage.getLayoutParams().width,
                attachment.imageCount == 1 ? attachment.toPixels(200) : attachment.toPixels(100), attachment.firstImage.getLayoutParams().height,
                attachment.imageCount < 3 ? attachment.toPixels(150) : attachment.toPixels(75));
    }
}
