/*
 * LRU cache of bitmaps keyed by string whose capacity is counted in bytes, not entries, because
 * each entry's size is its bitmap's byte count.
 */
package project.awsms.quickreply;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapSizeCache extends LruCache<String, Bitmap> {
    final QuickReply quickReply;

    BitmapSizeCache(QuickReply quickReply, int size) {
        super(size);
        this.quickReply = quickReply;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
