package project.awsms.services;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import project.awsms.conversation.MediaFiles;
import project.awsms.mms.MMSFile;
import project.awsms.mms.MMSFiles;

public class SaveFileIntentService extends IntentService {

    public SaveFileIntentService(String name) {
        super(name);

        setIntentRedelivery(true);
    }

    public SaveFileIntentService() {
        super("IntentServiceSaveMMSReceived");

        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //We want to get the files passed in, and the flag that contains the status.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            //Now, lets get the shared preference and see if the user wants to save.
            boolean autoSaveSwitch = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("auto_save_mms", false);

            if (!((MMSFiles) bundle.getParcelable("mms_files")).isEmpty() && autoSaveSwitch) {
                List<MMSFile> fileList = ((MMSFiles) bundle.getParcelable("mms_files")).getFiles();

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String time = dateFormat.format(new Date());

                //We can now save the files to the file system, remember to also get the mime type as well.

                //For each file in file list.
                for (int i = 0; i < fileList.size(); i++) {
                    String filename = time + "_" + Integer.toString(i) + "." +
                            fileList.get(i).getMimeType().split("/")[1];
                    //Lets actually save the files.
                    final String[] savedFile = new String[] {
                            MediaFiles.saveMedia(this,
                                    Uri.parse(fileList.get(i).getUri()),
                                    fileList.get(i).getMimeType(), filename),
                            fileList.get(i).getMimeType()};

                    //Now we want to show it in the gallery as well.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String []{savedFile[0]}, new String[]{savedFile[1]}, null);
                }
            }
        }
    }
}
