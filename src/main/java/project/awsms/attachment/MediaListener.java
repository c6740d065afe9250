/*
 * Progress callbacks from MediaLoader. The finish call carries the content type and final bytes.
 */
package project.awsms.attachment;

import android.net.Uri;

public interface MediaListener {
    void onLoadStarted(Uri uri);
    void onLoadFinished(Uri uri, String mimeType, byte[] data);

    void onGifLoadStarted(Uri uri);
}
