/*
 * Glide target for the second slot's still-image bitmap. It sets the bitmap and animates the slot
 * to the size for the current count.
 */
package project.awsms.attachment;

import android.graphics.Bitmap;

class SecondImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final AttachmentView attachment;

    SecondImageTarget(AttachmentView attachment, int width, int height) {
        super(width, height);

        this.attachment = attachment;
    }

    @Override public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        attachment.secondImage.setImageBitmap(bitmap);
        // The width is always 100 dp. The height stays 150 dp below four images and is 75 dp once
        // all four slots are used, read when the bitmap arrives.
        attachment.animateSize(attachment.secondImage, attachment.secondImage.getLayoutParams().width, attachment.toPixels(100),
                attachment.secondImage.getLayoutParams().height, attachment.imageCount < 4 ? attachment.toPixels(150) : attachment.toPixels(75));
    }
}
