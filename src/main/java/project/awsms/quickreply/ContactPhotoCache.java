/*
 * An LRU bitmap cache whose size is counted in bytes, not entries, so the maxSize that QuickReply
 * passes is a byte budget.
 */
package project.awsms.quickreply;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class ContactPhotoCache extends LruCache<String, Bitmap> {
    final QuickReply service;

    ContactPhotoCache(QuickReply service, int maxSize) {
        super(maxSize);
        this.service = service;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    /**
     * Counts each entry as Bitmap.getByteCount. For example, a 96x96 ARGB_8888 bitmap counts
     * 96*96*4 = 36864 bytes.
     */
    protected int bitmapSize(String key, Bitmap value) {
        return value.getByteCount();
    }
}
