/*
 * Builds a composite avatar icon from up to four photo entries on a background thread and sets it
 * on an ImageView when done. composeIcon makes one layer per entry, either a scaled contact photo
 * or a colored letter avatar. It then arranges the layers in a two-, three- or four-tile layout.
 * applyIcon runs on the UI thread and sets the result only if the view still exists. Contact
 * photos are loaded once and stored in the given cache, keyed by address.
 */
package project.awsms.headsup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import project.awsms.ColorUtils;
import project.awsms.FontSizeUtils;
import project.awsms.R;
import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.settings2.AvatarPrefs;

public class ThumbnailTask extends AsyncTask<String, Void, LayerDrawable> {
    private Context context;

    private float density;

    private AvatarPrefs photoResolver;

    /**
     * Weak, so a pending task does not keep the ImageView alive; if the view is collected first,
     * the result is dropped.
     */
    private final WeakReference<ImageView> imageRef;

    private LruCache<String, Bitmap> bitmapCache;

    private ArrayList<PhotoEntry> entries;

    private int iconSize;

    @Override
    protected LayerDrawable doInBackground(String... params) {
        return composeIcon(params);
    }

    @Override
    protected void onPostExecute(LayerDrawable drawable) {
        applyIcon(drawable);
    }

    public ThumbnailTask(Context context, ImageView imageView, LruCache<String, Bitmap> bitmapCache, int iconSize, AvatarPrefs photoResolver, ArrayList<PhotoEntry> entries) {
        imageRef = new WeakReference<>(imageView);
        this.context = context;
        this.iconSize = iconSize;
        this.bitmapCache = bitmapCache;
        this.photoResolver = photoResolver;
        this.entries = entries;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    protected LayerDrawable composeIcon(String... params) {
        int iconDensity = 25;

        // At most four entries are drawn; any further entries are ignored.
        int messageCount = entries.size() > 4 ? 4 : entries.size();
        Drawable[] layers = new Drawable[messageCount];

        // This local shadows the density field and holds the full icon size in pixels derived from
        // iconSize.
        int density = toPx(FontSizeUtils.toTextSize(this.iconSize));

        // Tile size is 70% of the icon for two entries and half for three or four; an 80 px icon
        // gives 56 or 40.
        int iconDensity25 = messageCount <= 2 ? (int) (density * 0.7) : density / 2;

        LayerDrawable icon = null;

        for (int i = 0; i < messageCount; i++) {
            // The single color, when enabled, overrides per-entry colors; the border tint is
            // derived from whichever color is chosen.
            int mainColor = photoResolver.getUseSingleColor() ? photoResolver.getSingleColor() : photoResolver.getColorAt(entries.get(i).colorIndex);
            int borderColor = photoResolver.getBorderTint(mainColor);

            // An entry uses a photo only when its type is 1 and contact photos are enabled.
            if (photoResolver.getUseContactPhoto() && entries.get(i).type == 1) {
                Bitmap photo = bitmapCache.get(entries.get(i).address);

                // On a cache miss the photo is loaded and stored as loaded; scaling to the tile
                // size happens after every lookup.
                if (photo == null) {
                    photo = BitmapUtils.loadPhoto(entries.get(i).address, context);
                    bitmapCache.put(entries.get(i).address, photo);
                }

                photo = Bitmap.createScaledBitmap(photo, iconDensity25, iconDensity25, false);

                if (photoResolver.getBorderSize() > 0) {
                    photo = BitmapUtils.addBorder(photo, context, photoResolver.getBorderSize(), borderColor);
                }

                layers[i] = new BitmapDrawable(context.getResources(), photo);
            } else {
                layers[i] = new AvatarDrawableBuilder()
                        .setBackgroundColor(mainColor)
                        .setBackgroundColor(photoResolver.getAvatarColor(entries.get(i).colorValue))
                        .setTextColor(ColorUtils.contrastingTextColor(mainColor))
                        .setTypeface(Typeface.DEFAULT)
                        .setTextSize(iconDensity)
                        .setSize(iconDensity25)
                        .setBorderWidth(photoResolver.getBorderSize())
                        .setBorderColor(borderColor)
                        .build();
            }
        }

        // Two tiles: layer 0 is inset right and bottom by one tile (top-left), layer 1 is inset
        // left and top (bottom-right).
        if (messageCount == 2) {
            icon = new LayerDrawable(layers);
            icon.setLayerInset(0, 0, 0, iconDensity25, iconDensity25);
            icon.setLayerInset(1, iconDensity25, iconDensity25, 0, 0);
        } else if (messageCount == 3) {
            int layer0Height = (int) (iconDensity25 * 0.5) + iconDensity25;
            icon = new LayerDrawable(layers);
            icon.setLayerInset(0, iconDensity25 / 2, 0, iconDensity25 / 2, iconDensity25);
            icon.setLayerInset(1, 0, iconDensity25, iconDensity25, 0);
            icon.setLayerInset(2, iconDensity25, iconDensity25, 0, 0);
        } else if (messageCount == 4) {
            icon = new LayerDrawable(layers);
            icon.setLayerInset(0, 0, 0, iconDensity25, iconDensity25);
            icon.setLayerInset(1, iconDensity25, 0, 0, iconDensity25);
            icon.setLayerInset(2, 0, iconDensity25, iconDensity25, 0);
            icon.setLayerInset(3, iconDensity25, iconDensity25, 0, 0);
        }

        // With zero or one entry no branch matches and null is returned, so applyIcon leaves the
        // view unchanged.
        return icon;
    }

    protected void applyIcon(LayerDrawable drawable) {
        if (drawable != null & imageRef != null) {
            ImageView icon = imageRef.get();

            Animation fadeIn = null;

            fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);

            // The view may have been garbage-collected while the task ran.
            if (icon != null) {
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                icon.setImageDrawable(drawable);
            }
        }
    }

    public int toPx(int dp) {
        // Rounds to the nearest pixel; 25 dp at density 3 gives 75.
        return (int) (dp * this.density + 0.5f);
    }
}
