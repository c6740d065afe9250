package project.awsms.quickcompose;

import android.graphics.Bitmap;

class BitmapLruCache extends android.support.v4.util.LruCache<String, Bitmap> {

    final QuickCompose quickCompose;

    BitmapLruCache(QuickCompose quickCompose, int cache) {
        super(cache);
        this.quickCompose = quickCompose;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // The cache size will be measured in bytes rather than number
        // of items.
        return getBitmapSize(key, bitmap);
    }

    protected int getBitmapSize(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

}
