package project.awsms.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads contact photos and turns them into round avatars.
 */
public class BitmapUtils {

    /**
     * Decodes the photo at the given Uri; null when it cannot be read.
     */
    public static Bitmap loadBitmap(String uri, Context context) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same as loadBitmap; the heads-up entries keep the photo Uri in their address.
     */
    public static Bitmap loadPhoto(String uri, Context context) {
        return loadBitmap(uri, context);
    }

    /**
     * Crops the middle square of the bitmap to a circle.
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        return toCircle(bitmap);
    }

    public static Bitmap createAvatarBitmap(Bitmap bitmap, Context context) {
        return toCircle(bitmap);
    }

    /**
     * Prepares a loaded contact photo for the image cache: round, like every avatar.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        return toCircle(bitmap);
    }

    /**
     * The photo as a circle inside a ring of borderColor. The result is borderWidth pixels wider
     * than the photo (half on each side), which is why callers first shrink the photo by the
     * border width.
     */
    public static Bitmap addBorder(Bitmap bitmap, Context context, int borderWidth, int borderColor) {
        Bitmap circle = toCircle(bitmap);
        int size = circle.getWidth() + borderWidth;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        canvas.drawBitmap(circle, borderWidth / 2f, borderWidth / 2f, null);
        return output;
    }

    public static Bitmap withBorder(Bitmap bitmap, Context context, int borderWidth, int borderColor) {
        return addBorder(bitmap, context, borderWidth, borderColor);
    }

    public static Bitmap circleWithBorder(Bitmap bitmap, Context context, int borderWidth, int borderColor) {
        return addBorder(bitmap, context, borderWidth, borderColor);
    }

    /**
     * BitmapLoadTask passes the border width and border colour here (its fields are named
     * radius and border width), so this is addBorder.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, Context context, int borderWidth, int borderColor) {
        return addBorder(bitmap, context, borderWidth, borderColor);
    }
}
