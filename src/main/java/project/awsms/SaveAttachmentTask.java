/*
 * Copies a message attachment to a new media file off the main thread, then asks the media scanner
 * to index it. saveAttachment looks up the part's content type, names the file with a
 * yyyyMMdd_HHmmss timestamp plus the subtype as extension, and saves it through MediaFiles.
 * onPostExecute passes the resulting URI and type to scanSavedFile. The scan's listener posts the
 * "Saved" toast.
 */
package project.awsms;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import project.awsms.conversation.MediaFiles;

public class SaveAttachmentTask extends AsyncTask<Void, Void, String[]> {
    Context context;
    private MessagePart attachment;

    @Override
    protected String[] doInBackground(Void... params) {
        return saveAttachment((Void[]) params);
    }

    @Override
    protected void onPostExecute(String[] o) {
        String[] data = (String[]) o;
        scanSavedFile(data);
    }

    public SaveAttachmentTask(Context context, MessagePart attachment) {
        this.context = context;
        this.attachment = attachment;
    }

    protected String[] saveAttachment(Void... params) {
        Cursor partCursor = context.getContentResolver().query(NConversationProvider.mmsPartsUri, null,
                "_id" + "=" + "'" + attachment.getId() + "'",
                null, null);
        partCursor.moveToFirst();
        String mimeType = partCursor.getString(partCursor.getColumnIndex("content_type"));
        partCursor.close();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The extension is the part after the slash, e.g. "image/png" gives ".png" and
        // "image/jpeg" gives ".jpeg".
        String name = timeStampFormat.format(new Date()) + "." + mimeType.split("/")[1];
        String uri = MediaFiles.saveMedia(context, attachment.getUri(), mimeType, name);
        return new String[]{uri, mimeType};
    }

    protected void scanSavedFile(String[] data) {
        Log.d("data", data[0]);
        if (data != null && context != null) {
            // Created in onPostExecute, so it is bound to the main thread, where MediaScanListener
            // later posts the toast.
            Handler handler = new Handler();
            MediaScannerConnection.scanFile(context, new String[]{data[0]}, new String[]{data[1]}, new MediaScanListener(this, handler));
        }
    }
}
