package project.awsms;

import android.net.Uri;

/**
 * One shown part of a message, read from the app's mms_parts table. The id is the part row's _id.
 * Types: 0 text, 1 image, 2 video, 3 audio, 4 gif. Text parts have no uri; only image, video and
 * gif parts carry a display height and width.
 */
public class MessagePart {
    private long id;
    private int type;
    private String text;
    private Uri uri;
    private int height;
    private int width;

    public MessagePart(long id, int type, String text, Uri uri, int height, int width) {
        this.id = id;
        this.type = type;
        this.text = text;
        this.uri = uri;
        this.height = height;
        this.width = width;
    }

    public long getId() {
        return id;
    }

    public long getPartId() { return id; }

    public int getType() {
        return type;
    }

    public int getContentType() { return type; }

    public String getText() {
        return text;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getContentUri() { return uri; }
    public Uri getSource() { return uri; }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
