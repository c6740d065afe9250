/*
 * Receives a bitmap that Glide has loaded at the requested width and height. It stores the result
 * of BitmapUtils.prepareBitmap in the activity's image cache under the key given at construction.
 */
package project.awsms;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import project.awsms.avatar.BitmapUtils;

class BitmapCacheTarget extends SimpleTarget<Bitmap>
{
  final MainActivity activity;
  final String cacheKey;

  BitmapCacheTarget(MainActivity activity, int width, int height, String key)
  {
    super(width, height);
    this.activity = activity;
    cacheKey = key;
  }

  @Override
  public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation)
  {
    activity.imageCache.put(cacheKey, BitmapUtils.prepareBitmap(bitmap));
  }

}
