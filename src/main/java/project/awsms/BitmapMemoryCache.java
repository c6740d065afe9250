/*
 * An LRU bitmap cache keyed by string whose entries are weighed by their byte count. This makes
 * maxSize a byte budget rather than a number of entries.
 */
package project.awsms;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapMemoryCache extends LruCache<String, Bitmap> 
{
  final MainActivity activity;

  BitmapMemoryCache(MainActivity activity, int maxSize)
  {
    super(maxSize);
    this.activity = activity;
  }

  @Override
  protected int sizeOf(String key, Bitmap bitmap)
  {
    return bitmapByteCount(key, bitmap);
  }

  /**
   * A subclass can override this to weigh entries differently; sizeOf delegates to it.
   */
  protected int bitmapByteCount(String key, Bitmap bitmap)
  {
    return bitmap.getByteCount();
  }
}
