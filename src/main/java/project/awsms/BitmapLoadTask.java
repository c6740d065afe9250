/*
 * Loads an avatar image off the main thread and caches the loaded bitmap under its path. When a
 * corner radius is given, it scales the bitmap to a square and rounds it. It then sets the result
 * as the background of an ImageView that it holds only weakly.
 */
package project.awsms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import project.awsms.avatar.BitmapUtils;

public class BitmapLoadTask extends AsyncTask<String, String, Bitmap> {
    final ConversationSettings settings;

    private Context context;
    /**
     * Held weakly so a pending load does not keep a discarded view alive; the update is skipped
     * once the view is collected.
     */
    private final WeakReference<ImageView> imageView;
    private Bitmap bitmap;
    private int cornerRadius;
    private int borderWidth;
    private int size;
	
	public BitmapLoadTask(ConversationSettings s, Context c, int desiredSize, ImageView imgview, int radius, int borderwidth) {
		settings = s;
		
		imageView = new WeakReference<ImageView>(imgview);
		context = c;
		cornerRadius = radius;
		borderWidth = borderwidth;
		size = desiredSize;
	}
	
	@Override
	protected Bitmap doInBackground(String... path) {
		Bitmap image = null;
		
		try {
			bitmap = BitmapUtils.loadBitmap(path[0], context);
			
			// Cache the full-size bitmap before any rounding is applied
			settings.avatarCache.put(path[0], bitmap);
			
			// A radius of zero or less returns the loaded bitmap unscaled, so size only affects
			// rounded output; for example, size 96 and radius 8 give a 96x96 rounded bitmap.
			if(cornerRadius > 0) {
				image = BitmapUtils.getRoundedBitmap(Bitmap.createScaledBitmap(bitmap, size, size, false), context, cornerRadius, borderWidth);
			} else {
				image = bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return image;
	}
	
	@Override
	protected void onPostExecute(Bitmap test) {
		if((null != test) & (null != imageView)) {
			ImageView imageViewTest = imageView.get();
			
			Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
			
			if(imageViewTest != null) {
				// The bitmap becomes the view's background drawable, not its image content.
				imageViewTest.setBackground(new BitmapDrawable(context.getResources(), test));
			}
		}
	}
}
