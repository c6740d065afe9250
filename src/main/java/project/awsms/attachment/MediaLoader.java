/*
 * Turns an attachment URI into bytes to send and reports them to a MediaListener. Media-documents
 * URIs are looked up in MediaStore: GIF files are read raw, and other images are decoded by Glide.
 * All other URIs always take the still-image path. Still images go through compressAndNotify,
 * which re-encodes them as JPEG and shrinks them step by step when they are large. getMimeType
 * uses the same lookup so callers can choose the GIF or still-image display before loading.
 */
package project.awsms.attachment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MediaLoader {

    private Context context;

    private MediaListener listener;

    /**
     * 600000 bytes. It is compared against the decoded bitmap's memory size to decide whether to
     * shrink, and against the JPEG length to decide when to stop.
     */
    private int maxBytes;

    public MediaLoader(Context context, MediaListener listener){
        this.context = context;
        this.listener = listener;
        maxBytes = 600000;
    }

    /**
     * Only URIs from the media documents provider are looked up by document id. Everything else
     * goes to loadContentImage.
     */
    public void load(Uri uri){
        if(uri.toString().startsWith("content://com.android.providers.media.documents")) {
            loadDocumentImage(uri);
        } else {
            loadContentImage(uri);
        }
    }

    /**
     * Document ids have the form type:id, and the part after the colon is the MediaStore row id.
     * If the cursor holds no row for it, the URI is loaded as a still image.
     */
    private void loadDocumentImage(Uri uri){
        final String docId = DocumentsContract.getDocumentId(uri);
        // split[1] is read below, so the document id must contain a colon.
        final String[] split = docId.split(":");
        final String type = split[0];

        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        final String columns[] = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE
        };

        final String selection = "_id=?";
        final String[] selectionArgs = { split[1] };

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, selection, selectionArgs, null);

        boolean found = cursor.moveToFirst();
        String mimeType = found ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)) : null;
        String path = found ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) : null;
        cursor.close();

        //if this is a gif, just load the bytes. No need for resizing
        if(mimeType != null && mimeType.equalsIgnoreCase("image/gif")){

            //LOAD FROM PATH
            File f = new File(path);
            // The array is sized from the file length cast to int, and one read fills it.
            byte[] b = new byte[(int)f.length()];
            // GIF start is reported before the file is read. On either exception the bytes are
            // read again through the content resolver.
            listener.onGifLoadStarted(uri);
            try {
                BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(f));
                inputStream.read(b, 0, b.length);
                inputStream.close();
                // If the file cannot be read, the bytes are read from the URI instead.
                listener.onLoadFinished(uri, "image/gif", b);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                loadGifBytes(uri);
            } catch (IOException e) {
                e.printStackTrace();
                loadGifBytes(uri);
            }

        } else {
            // Glide decodes the image as ARGB_8888 and hands over encoded bytes, which
            // MediaDocumentTarget decodes again for compression.
            listener.onLoadStarted(uri);
            com.bumptech.glide.Glide.with(context)
                    .load(uri)
                    .asBitmap()
                    .toBytes()
                    .format(com.bumptech.glide.load.DecodeFormat.ALWAYS_ARGB_8888)
                    .into(new MediaDocumentTarget(this, uri));
        }
    }

    /**
     * The query result is not read, only closed. Every URI here, including a GIF, takes the Glide
     * still-image path and comes back as JPEG.
     */
    private void loadContentImage(Uri uri){
        final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE };
        Cursor cursor = context.getContentResolver().query(uri, columns,
                null, null, null);
        if(cursor != null) cursor.close();

        listener.onLoadStarted(uri);

        listener.onLoadStarted(uri);
        com.bumptech.glide.Glide.with(context)
                .load(uri)
                .asBitmap()
                .toBytes()
                .format(com.bumptech.glide.load.DecodeFormat.ALWAYS_ARGB_8888)
                .into(new MediaContentTarget(this, uri));
    }

    /**
     * If the bitmap's memory size is at most maxBytes, it is encoded once at quality 100.
     * Otherwise up to five tries run: quality 70, then 60, then a scale to 1200 px on the long
     * side still at 60, then 50, then 40. The loop stops at the first result under maxBytes, and
     * after the fifth try the last output is sent even if larger. For example, 1000x1000 ARGB_8888
     * is 4,000,000 bytes, so it goes through the loop.
     */
    public void compressAndNotify(Bitmap b, Uri uri){
        boolean cancel = false;
        byte[] imageBytes = new byte[0];

        if(getBitmapSize(b) > maxBytes){
            Log.d("Larger Size", "Check");
            int quality = 80;

            int count = 0;

            // lower the quality step by step, scaling down once on the third try
            while(count < 5 && !cancel) {
                count++;
                Log.i("Count", "" + count);
                ByteArrayOutputStream bs = new ByteArrayOutputStream();

                if (count == 3) {
                    // Quality is not lowered on this try, so the scaled bitmap is encoded at the
                    // previous quality.
                    b = scaleBitmap(b, 1200);
                } else {
                    quality = quality - 10;
                }

                b.compress(Bitmap.CompressFormat.JPEG, quality, bs);
                imageBytes = bs.toByteArray();
                try {
                    bs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (imageBytes.length < maxBytes)
                    cancel = true;

            }
        } else {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, bs);
            imageBytes = bs.toByteArray();
            try {
                bs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // After a scale, b is the scaled bitmap.
        b.recycle();

        // Still images are always reported as image/jpeg, whatever their source format.
        listener.onLoadFinished(uri, "image/jpeg", imageBytes);
    }

    /**
     * Looks up the MediaStore row for the document id. It returns only "image/gif" or
     * "image/jpeg", and a missing row counts as JPEG.
     */
    private String getDocumentMimeType(Uri uri){
        final String docId = DocumentsContract.getDocumentId(uri);
        final String[] split = docId.split(":");
        final String type = split[0];

        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        final String columns[] = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE
        };

        final String selection = "_id=?";
        final String[] selectionArgs = { split[1] };

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, selection, selectionArgs, null);

        // moveToFirst is false when no row matches, so the default is used instead of reading the
        // column.
        String mimeType = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)) : "image/jpeg";

        cursor.close();

        Log.d("MIME TYPE", mimeType);

        if(mimeType.equalsIgnoreCase("image/gif")){
            return "image/gif";
        }

        return "image/jpeg";
    }

    /**
     * Sets the longer side to max and keeps the aspect ratio. For example, 4000x3000 has ratio
     * 1.333 and gives 1200x900, while 3000x4000 gives 900x1200. A square takes the else branch and
     * gives 1200x1200, and smaller images are scaled up.
     */
    public Bitmap scaleBitmap(Bitmap map, int max){
        float ratio = (float)map.getWidth()  / map.getHeight();
        int w;
        int h;

        if(ratio > 1){
            w = max;
            h = (int) (max / ratio);
        } else {
            w = (int) (ratio * max);
            h = max;
        }

        return Bitmap.createScaledBitmap(map, w, h, false);
    }

    private String defaultMimeType(Uri uri){
        return "image/jpeg";
    }

    /**
     * Reads every byte from the content resolver stream and reports it as image/gif. On an
     * IOException nothing is reported, so the attachment's data stays null and allMediaLoaded
     * stays false.
     */
    public void loadGifBytes(Uri uri){
        //LOAD FROM URI

        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            listener.onLoadFinished(uri, "image/gif", readBytes(in));
        } catch (IOException e) {

        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //to check mime type
    public String getMimeType(Uri uri){
        // Only media-documents URIs are checked against MediaStore. Any other URI reports
        // image/jpeg.
        if(uri.toString().startsWith("content://com.android.providers.media.documents")){
            return getDocumentMimeType(uri);
        } else {
            return defaultMimeType(uri);
        }
    }


    /**
     * Memory held by the bitmap. Newer APIs give the allocation or byte count, and older ones
     * compute row bytes times height. For example, 500x400 ARGB_8888 is 2000 * 400 = 800,000
     * bytes.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        int size;
        if(Build.VERSION.SDK_INT >= 19) {
            size = bitmap.getAllocationByteCount();
        } else if(Build.VERSION.SDK_INT >= 12) {
            size = bitmap.getByteCount();
        } else {
            size = bitmap.getRowBytes() * bitmap.getHeight();
        }

        return size;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. The stream is left open for the
     * caller to close.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

}
