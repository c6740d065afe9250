/*
 * Glide target for the third slot's still-image bitmap. It sets the bitmap and animates the slot
 * to its size.
 */
package project.awsms.attachment;

import android.graphics.Bitmap;

class ThirdImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final AttachmentView attachment;

    ThirdImageTarget(AttachmentView attachment, int width, int height) {
        super(width, height);

        this.attachment = attachment;
    }

    @Override public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        attachment.thirdImage.setImageBitmap(bitmap);
        // A third thumbnail exists only with three or more images, and the third slot is 100x75 dp
        // in both layouts.
        attachment.animateSize(attachment.thirdImage, attachment.thirdImage.getLayoutParams().width, attachment.toPixels(100),
                attachment.thirdImage.getLayoutParams().height, attachment.toPixels(75));
    }
}
