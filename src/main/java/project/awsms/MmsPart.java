/*
 * Models one MMS part as stored in the app's mms_parts table. The constructor captures the fields
 * and, for image content types, reads the image's pixel size from its uri. save then writes all
 * fields as one row through NConversationProvider.
 */
package project.awsms;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MmsPart {
    private int id;
    private String contentType, text, uri;
    private int height, width;
    private long messageId;


    /**
     * Height and width stay 0 for non-image types. They also stay 0 for images whose uri cannot be
     * opened, because the FileNotFoundException is caught and the size step is skipped.
     */
    public MmsPart(Context context, long messageId, int id, String contentType, String text, String uri) {
        this.messageId = messageId;
        this.id = id;
        this.contentType = contentType;
        this.text = text;
        this.uri = uri;
        if (contentType.matches("image/.*")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream only fills outHeight and outWidth and
            // allocates no bitmap.
            options.inJustDecodeBounds = true;
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(Uri.parse(uri));
                BitmapFactory.decodeStream(in, null, options);
                this.height = options.outHeight;
                this.width = options.outWidth;
            } catch (FileNotFoundException e) {

            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
    }

    public void save(Context context) {
        ContentValues mmsContentValues = new ContentValues();
        // The part's id is written as the row's _id, so it keys the stored row.
        mmsContentValues.put("_id", this.id);
        mmsContentValues.put("message_id", this.messageId);
        mmsContentValues.put("content_type", this.contentType);
        mmsContentValues.put("height", this.height);
        mmsContentValues.put("width", this.width);
        mmsContentValues.put("mms_text", this.text);
        mmsContentValues.put("uri", this.uri);
        context.getContentResolver().insert(NConversationProvider.mmsPartsUri, mmsContentValues);
    }

    public String getContentType() { return contentType; }
    public String getUri() { return uri; }
    public String getText() { return text; }
}
