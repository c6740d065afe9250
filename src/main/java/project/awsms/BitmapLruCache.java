/*
 * Bitmap cache whose capacity is counted in bytes: each entry counts its bitmap's byte count
 * against maxSize.
 */
package project.awsms;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final ConversationSettings settings;
	
	BitmapLruCache(ConversationSettings s, int maxSize) {
		super(maxSize);
		
		settings = s;
	}
	
    @Override
    protected int sizeOf(String key, Bitmap value) {
    	return value.getByteCount();
    }
}
