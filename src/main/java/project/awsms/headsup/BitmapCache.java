/*
 * An LruCache of bitmaps keyed by string whose capacity is counted in bytes, because each entry's
 * size is its bitmap's byte count.
 */
package project.awsms.headsup;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {
    final MessageGroup owner;

    BitmapCache(MessageGroup owner, int size) {
        super(size);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapBytes(key, value);
    }

    protected int bitmapBytes(String key, Bitmap value) {
        return value.getByteCount();
    }
}
