/*
 * Glide target for the fourth slot's still-image bitmap. It sets the bitmap and animates the slot
 * to its size.
 */
package project.awsms.attachment;

import android.graphics.Bitmap;

class FourthImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final AttachmentView attachment;

    FourthImageTarget(AttachmentView attachment, int width, int height) {
        super(width, height);

        this.attachment = attachment;
    }

    @Override public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        attachment.fourthImage.setImageBitmap(bitmap);
        // Only the fourth thumbnail uses this target, so four images are always present and the
        // size is always 100x75 dp.
        attachment.animateSize(attachment.fourthImage, attachment.fourthImage.getLayoutParams().width, attachment.toPixels(100),
                attachment.fourthImage.getLayoutParams().height, attachment.toPixels(75));
    }
}
