package project.awsms.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

import project.awsms.conversation.MediaFiles;

public class SaveFileIntent extends IntentService {

    private String uri;
    private String contentType;
    public SaveFileIntent() {
        super("IntentServiceSaveFile");

        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //We want to get the extras from the intent and extract the stuff.
        uri = intent.getStringExtra("uri");
        contentType = intent.getStringExtra("content_type");

        if (uri != null && contentType != null) {
            //We have what we need.
            //Let us format the filename real quick.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String filename = dateFormat.format(new Date()) + "." + contentType.split("/")[1];

            //Now lets save the file
            MediaFiles.saveMedia(this, Uri.parse(uri), contentType, filename);
        }
    }
}
