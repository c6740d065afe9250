/*
 * Plain holder pairing a content uri with its mime type; both start null and change only through
 * the setters.
 */
package project.awsms.custom.attachment;

import android.net.Uri;

public class AttachmentItem {

    private Uri uri;
    private String mimeType;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

}
