package project.awsms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import project.awsms.avatar.BitmapUtils;

/**
 * Loads a contact photo that was not in the caller's cache off the UI thread and sets it as the
 * view's background, bordered the way the callers border a cached photo. The view is held
 * weakly, so a pending load does not keep it alive.
 */
public class AvatarLoader extends AsyncTask<String, Void, Bitmap> {
    private Context context;
    private int size;
    private final WeakReference<ImageView> imageView;
    private int borderWidth;
    private int borderColor;

    public AvatarLoader(Context context, int size, ImageView imageView, int borderWidth, int borderColor) {
        this.context = context;
        this.size = size;
        this.imageView = new WeakReference<>(imageView);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap doInBackground(String... photoUri) {
        Bitmap bitmap = BitmapUtils.loadBitmap(photoUri[0], context);
        // With a border the photo is shrunk by the border width first, so photo and border fill
        // size; without one it is used as loaded.
        if (bitmap != null && borderWidth > 0) {
            bitmap = BitmapUtils.addBorder(Bitmap.createScaledBitmap(bitmap, size - borderWidth, size - borderWidth, false),
                    context, borderWidth, borderColor);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView view = imageView.get();
        if (bitmap != null && view != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }
}
