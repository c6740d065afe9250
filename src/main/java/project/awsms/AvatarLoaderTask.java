/*
 * Builds one composite avatar for a group conversation on a background thread and puts it in an
 * ImageView. The constructor takes parallel per-recipient arrays; doInBackground ignores its
 * params and calls createLayers, which makes at most four tiles, each a contact photo or an
 * initials drawable, and places them with layer insets. onPostExecute hands the result to
 * showDrawable on the main thread. The ImageView is held weakly, so a view that is gone by then is
 * skipped. Contact photos are looked up in the caller's shared LruCache and added to it on a miss.
 */
package project.awsms;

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

import project.awsms.avatar.AvatarDrawableBuilder;
import project.awsms.avatar.BitmapUtils;
import project.awsms.settings2.AvatarPrefs;

public class AvatarLoaderTask extends AsyncTask {
    private final WeakReference<ImageView> imageViewRef;
    private Context context;
    private LruCache<String, Bitmap> bitmapCache;
    private AvatarPrefs settings;
    /**
     * Parallel arrays read at the same index i in createLayers; only the first four entries are
     * used, and colors, photoSelects and photoUris are read only in the branches that need them.
     */
    String[] names;
    int[] colors;
    int[] photoSelects;
    String[] photoUris;
    /**
     * Screen density is cached once so dpToPx needs no resources lookup per call.
     */
    private float density;
    private int avatarSizeId;

    public AvatarLoaderTask(Context context, ImageView imageView, LruCache<String, Bitmap> bitmapCache, int avatarSizeId, AvatarPrefs settings, String[] names, int[] colors, int[] photoSelects, String[] photoUris) {
        imageViewRef = new WeakReference<>(imageView);
        this.context = context;
        this.avatarSizeId = avatarSizeId;
        this.settings = settings;
        this.names = names;
        this.colors = colors;
        this.photoSelects = photoSelects;
        this.photoUris = photoUris;
        this.bitmapCache = bitmapCache;
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params are never read. The arrays given to the constructor drive the
        // whole build.
        return createLayers();
    }

    @Override
    protected void onPostExecute(Object o) {
        // The result is null when names has zero or one entry, because createLayers builds a
        // drawable only for two to four tiles; showDrawable then does nothing.
        LayerDrawable drawable = (LayerDrawable) o;
        showDrawable(drawable);
    }

    protected LayerDrawable createLayers(final String... params) {
        LayerDrawable drawable = null;
        int avatarSize;
        Drawable[] avatars;
        // At most four tiles, since the layouts below cover only two, three and four.
        if (names.length > 4) avatars = new Drawable[4];
        else avatars = new Drawable[names.length];
        // The size setting is mapped to a dp value and converted to pixels; it is the size of the
        // whole composite.
        avatarSize = dpToPx(FontSizeUtils.toTextSize(avatarSizeId));
        int avatarInset;
        // Tile edge length: 70% of the composite for two tiles, half for three or four. For
        // example, with avatarSize 80 px, two tiles are 56 px each and four tiles are 40 px each.
        if (avatars.length <= 2) avatarInset = (int) (avatarSize * .7);
        else avatarInset = avatarSize / 2;
        for (int i = 0; i < avatars.length; i++) {
            int backgroundColor;
            // One colour for everyone when that setting is on, otherwise the palette entry at this
            // recipient's colour index; the border tint is derived from it.
            if (settings.getUseSingleColor()) {
                backgroundColor = settings.getSingleColor();
            } else
                backgroundColor = settings.getColorAt(colors[i]);
            int borderColor = settings.getBorderTint(backgroundColor);
            // A photo is used only when photos are enabled and this recipient's photoSelects value
            // is 1; every other case gets an initials tile.
            if (settings.getUseContactPhoto() && photoSelects[i] == 1) {
                Bitmap avatarBitmap = bitmapCache.get(photoUris[i]);
                // On a cache miss the photo is loaded from its URI and stored under that URI, so
                // later tasks sharing the cache skip the load.
                if (avatarBitmap == null) {
                    avatarBitmap = BitmapUtils.loadBitmap(photoUris[i], context);
                    bitmapCache.put(photoUris[i], avatarBitmap);
                }
                // A scaled copy is made, so the cached full-size bitmap is left unchanged for
                // other sizes.
                avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap, avatarInset, avatarInset, false);
                if (settings.getBorderSize() > 0) {
                    avatarBitmap = BitmapUtils.addBorder(avatarBitmap, context, settings.getBorderSize(), borderColor);
                }
                avatars[i] = new BitmapDrawable(context.getResources(), avatarBitmap);
            } else {
                // Initials tiles use a fixed text size of 25 and the tile edge as their size.
                avatars[i] = new AvatarDrawableBuilder()
                        .setBackgroundColor(backgroundColor)
                        .setText(settings.formatInitials(names[i]))
                        .setTextColor(ColorUtils.contrastingTextColor(backgroundColor))
                        .setTypeface(Typeface.DEFAULT)
                        .setTextSize(25)
                        .setSize(avatarInset)
                        .setBorderWidth(settings.getBorderSize())
                        .setBorderColor(borderColor)
                        .build();
            }
        }
        // Layer insets are offsets from the composite's bounds. Two tiles sit on a diagonal: the
        // first inset on its right and bottom, the second on its left and top.
        if (avatars.length == 2) {
            drawable = new LayerDrawable(avatars);
            drawable.setLayerInset(0, 0, 0, avatarInset, avatarInset);
            drawable.setLayerInset(1, avatarInset, avatarInset, 0, 0);
        } else if (avatars.length == 3) {
            int singleTop = avatarInset + (int) (avatarInset * .5);
            drawable = new LayerDrawable(avatars);
            // Three tiles: the first sits at the top, centred by insetting half a tile on each
            // side; the other two fill the bottom left and bottom right.
            drawable.setLayerInset(0, (avatarInset / 2), 0, (avatarInset / 2), avatarInset);
            drawable.setLayerInset(1, 0, avatarInset, avatarInset, 0);
            drawable.setLayerInset(2, avatarInset, avatarInset, 0, 0);
        } else if (avatars.length == 4) {
            drawable = new LayerDrawable(avatars);
            // Four tiles fill the four quadrants in reading order: top left, top right, bottom
            // left, bottom right.
            drawable.setLayerInset(0, 0, 0, avatarInset, avatarInset);
            drawable.setLayerInset(1, avatarInset, 0, 0, avatarInset);
            drawable.setLayerInset(2, 0, avatarInset, avatarInset, 0);
            drawable.setLayerInset(3, avatarInset, avatarInset, 0, 0);
        }
        return drawable;
    }

    protected void showDrawable(LayerDrawable drawable) {
        if (drawable != null & imageViewRef != null) {
            ImageView imageView = imageViewRef.get();
            Animation avatarFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            if (imageView != null) {
                // CENTER draws the composite at its own size without scaling it to the view.
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageDrawable(drawable);
            }
        }
    }

    public int dpToPx(int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 35 dp at density 1.5
        // gives 52.5 + 0.5 = 53 px.
        return (int) (dp * density + 0.5f);
    }
}
