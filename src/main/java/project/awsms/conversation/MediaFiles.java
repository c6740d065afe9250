/*
 * Copies media referenced by a content Uri into a fixed AwSMS/Media/AwSMS folder on external
 * storage and returns the path it wrote to. saveMedia creates the folder first, then reads the
 * whole source through readBytes and writes it out in one call.
 */
package project.awsms.conversation;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MediaFiles {

    /**
     * The file name is timeMillis alone; the path is returned even when opening, reading or
     * writing throws an IOException, since that exception is caught with no action.
     */
    public static String saveMedia(Context context, Uri imageUri, String messageUriSegment, String timeMillis){
        String filePath;
        ensureMediaDirectory();
        filePath = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "AwSMS/Media/AwSMS"
                + File.separatorChar + timeMillis;

        InputStream iStream = null;
        FileOutputStream fos = null;
        try {
            iStream = context.getContentResolver().openInputStream(imageUri);
            byte[] inputData = readBytes(iStream);
            File file = new File(filePath);
            // Opened in append mode, so a file that already exists under the same name gets the
            // new bytes added after its old content.
            fos = new FileOutputStream(file, true);
            fos.write(inputData);
            fos.close();
        } catch (IOException e) {

        } finally {
            // Both streams are closed again here so they are released when an exception skips the
            // close above; close failures are ignored.
            try {
                if (iStream != null) iStream.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
        return filePath;
    }

    public static void ensureMediaDirectory() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "AwSMS/Media/AwSMS");
        Log.d("Path:", file.toString());
        if(!file.exists()){
            file.mkdirs();
        }

    }

    /**
     * Reads in 8192-byte chunks until read returns -1, holding the entire content in memory before
     * returning it.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 8192;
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
