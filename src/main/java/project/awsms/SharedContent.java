/*
 * Holds one item of content: an int type, a content type string, a text and a Uri, all set once in
 * a constructor and only read afterwards. The three-argument constructor sets text to an empty
 * string rather than null.
 */
package project.awsms;

import android.net.Uri;

public class SharedContent {
    private int type;
    private String contentType;
    private String text;
    private Uri uri;

    public SharedContent(int type, String contentType, Uri uri) {
        this.type = type;
        this.contentType = contentType;
        this.text = "";
        this.uri = uri;
    }

    public SharedContent(int type, String contentType, String text, Uri uri) {
        this.type = type;
        this.contentType = contentType;
        this.text = text;
        this.uri = uri;
    }

    public int getType() {
        return type;
    }

    public String getContentType() {
        return contentType;
    }

    public Uri getUri() {
        return uri;
    }

    public String getText() {
        return text;
    }

}
