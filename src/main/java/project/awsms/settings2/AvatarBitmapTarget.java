/*
 * Glide target that receives the avatar bitmap, decoded at the width and height given to the
 * constructor, passes it to BitmapUtils.toCircle and stores the result in the owning
 * AvatarSettings' image field.
 */
package project.awsms.settings2;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import project.awsms.avatar.BitmapUtils;

class AvatarBitmapTarget extends SimpleTarget<Bitmap> {
    final AvatarSettings owner;

    AvatarBitmapTarget(AvatarSettings owner, int width, int height) {
        super(width, height);
        this.owner = owner;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        owner.image = BitmapUtils.toCircle(resource);
    }
}
