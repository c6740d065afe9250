package project.awsms.sms;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.klinker.android.send_message.MmsReceivedReceiver;

import project.awsms.mms.MMSFiles;
import project.awsms.services.SaveFileIntentService;

/**
 * The end of the send library's receive path for an MMS (its PushReceiver takes WAP_PUSH_DELIVER,
 * downloads the message and stores it in the system inbox, then calls this): hands the thread to
 * ReceivedMessageService and the message's media to SaveFileIntentService (which saves them when
 * auto_save_mms is on).
 */
public class MmsReceiver extends MmsReceivedReceiver {

    @Override
    public void onMessageReceived(Context context, Uri uri) {
        long threadId = -1;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"thread_id"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                threadId = cursor.getLong(0);
            }
            cursor.close();
        }
        Intent sync = new Intent(context, ReceivedMessageService.class);
        sync.putExtra("thread_id", threadId);
        sync.putExtra("mms", true);
        context.startService(sync);

        // The media parts: all but the text and the slide layout (application/smil).
        MMSFiles files = new MMSFiles();
        cursor = context.getContentResolver().query(Uri.parse("content://mms/part"), new String[]{"_id", "ct"},
                "mid=?", new String[]{uri.getLastPathSegment()}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String type = cursor.getString(1);
                if (type != null && !type.startsWith("text/") && !type.equals("application/smil")) {
                    files.addFile("content://mms/part/" + cursor.getLong(0), type);
                }
            }
            cursor.close();
        }
        Intent save = new Intent(context, SaveFileIntentService.class);
        save.putExtra("mms_files", (android.os.Parcelable) files);
        context.startService(save);
    }

    @Override
    public void onError(Context context, String error) {
        Log.e("MmsReceiver", error);
    }
}
