package project.awsms;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import project.awsms.avatar.BitmapUtils;

/**
 * Loads the photo of a recipient that was not in the cache and gives it to the recipient once
 * loaded; the recipient has been added already.
 */
public class RecipientPhotoTask extends AsyncTask<String, Void, Bitmap> {
    private final Recipient recipient;
    private Context context;

    public RecipientPhotoTask(Recipient recipient, Context context) {
        this.recipient = recipient;
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(String... photoUri) {
        return BitmapUtils.loadBitmap(photoUri[0], context);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            recipient.setPhoto(bitmap);
        }
    }
}
