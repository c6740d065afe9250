/*
 * Holds the user's own avatar settings for the day or the night theme, chosen by the nightMode
 * flag given at construction, mirrored from the default SharedPreferences. loadPreferences fills
 * every field and then starts an asynchronous Glide load, whose AvatarBitmapTarget writes the
 * circular bitmap back into image. updatePreference refreshes one field when a preference key
 * changes. loadFromJson and resetDefaults write only to storage, so the fields change once the
 * preferences are read again.
 */
package project.awsms.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONException;
import org.json.JSONObject;

import project.awsms.R;

public class AvatarSettings {
    /**
     * Selects the _night key variants for use-image, color option and custom color; initials and
     * image URI use the same keys in both modes.
     */
    boolean nightMode;

    /**
     * Written by AvatarBitmapTarget when Glide delivers; it is null from the start of each
     * loadImage until then, and stays null if no bitmap is delivered.
     */
    Bitmap image;
    private String imageUri;

    private boolean useImage;
    private String initials;
    private int colorOption;
    private int customColor;

    public AvatarSettings(Context context, boolean nightMode) {
        this.nightMode = nightMode;

        loadPreferences(context);
    }

    /**
     * Defaults are R.string.me for initials, no image, color option 0 and "#2196F3" for the custom
     * color. Color.parseColor throws IllegalArgumentException if the stored color string cannot be
     * parsed.
     */
    public void loadPreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (nightMode) {
            this.initials = preferences.getString("my_avatar_initials",
                    context.getString(R.string.me));
            this.useImage = preferences.getBoolean("my_avatar_use_image_night", false);
            this.imageUri = preferences.getString("my_avatar_image_uri", "");

            this.colorOption = preferences.getInt("my_avatar_color_option_night", 0);
            this.customColor = Color.parseColor(preferences.getString("my_avatar_custom_color_night",
                    "#2196F3"));
        } else {
            this.initials = preferences.getString("my_avatar_initials",
                    context.getString(R.string.me));
            this.useImage = preferences.getBoolean("my_avatar_use_image", false);
            this.imageUri = preferences.getString("my_avatar_image_uri", "");

            this.colorOption = preferences.getInt("my_avatar_color_option", 0);
            this.customColor = Color.parseColor(preferences.getString("my_avatar_custom_color",
                    "#2196F3"));
        }

        // Runs last so the load sees the imageUri just read; it starts even when the URI is empty.
        loadImage(context);
    }

    /**
     * Re-reads only the field for the changed key and returns whether the key belongs to this
     * mode. For example, in night mode "my_avatar_use_image" reaches default and returns false,
     * while "my_avatar_initials" returns true in both modes.
     */
    public boolean updatePreference(Context context, String key) {
        boolean isValid = true;

        if (nightMode) {
            switch (key) {
                case "my_avatar_initials":
                    this.initials = PreferenceManager.getDefaultSharedPreferences(context).getString("my_avatar_initials",
                            context.getString(R.string.me));
                    break;
                case "my_avatar_use_image_night":
                    this.useImage = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("my_avatar_use_image_night", false);
                    break;
                case "my_avatar_image_uri":
                    this.imageUri = PreferenceManager.getDefaultSharedPreferences(context).getString("my_avatar_image_uri", "");
                    // Only a URI change restarts the bitmap load; the other keys just replace a
                    // value.
                    loadImage(context);
                    break;
                case "my_avatar_color_option_night":
                    this.colorOption = PreferenceManager.getDefaultSharedPreferences(context).getInt("my_avatar_color_option_night", 0);
                    break;
                case "my_avatar_custom_color_night":
                    this.customColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("my_avatar_custom_color_night", "#2196F3"));
                    break;
                default:
                    isValid = false;
                    break;
            }
        } else {
            switch (key) {
                case "my_avatar_initials":
                    this.initials = PreferenceManager.getDefaultSharedPreferences(context).getString("my_avatar_initials",
                            context.getString(R.string.me));
                    break;
                case "my_avatar_use_image":
                    this.useImage = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("my_avatar_use_image", false);
                    break;
                case "my_avatar_image_uri":
                    this.imageUri = PreferenceManager.getDefaultSharedPreferences(context).getString("my_avatar_image_uri", "");
                    loadImage(context);
                    break;
                case "my_avatar_color_option":
                    this.colorOption = PreferenceManager.getDefaultSharedPreferences(context).getInt("my_avatar_color_option", 0);
                    break;
                case "my_avatar_custom_color":
                    this.customColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("my_avatar_custom_color", "#2196F3"));
                    break;
                default:
                    isValid = false;
                    break;
            }
        }

        return isValid;
    }

    /**
     * Clears image first, so getImage returns null instead of the previous picture until the new
     * one arrives. The target is 100 dp converted to pixels, for example 200 by 200 at display
     * density 2.0. DiskCacheStrategy.NONE keeps Glide from reusing a disk-cached copy, so a file
     * replaced at the same URI is read again.
     */
    private void loadImage(Context context) {
        image = null;
        Log.d(imageUri,"");
        Glide.with(context).load(imageUri).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new AvatarBitmapTarget(this, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics())));
    }

    public Bitmap getImage() {
        return image;
    }

    public String getInitials() {
        return initials;
    }

    /**
     * Checks only that a URI is stored, not whether the bitmap has loaded or whether the use-image
     * flag is set.
     */
    public boolean hasImage() {
        return imageUri != null && !imageUri.equals("");
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public boolean isUseImage() {
        return useImage;
    }

    public void setUseImage(boolean useImage) {
        this.useImage = useImage;
    }

    /**
     * Changes the URI in memory only, without writing preferences, and starts a new load.
     */
    public void setImageUri(Context context, String imageUri) {
        this.imageUri = imageUri;
        loadImage(context);
    }

    public int getColorOption() {
        return colorOption;
    }

    public void setColorOption(int colorOption) {
        this.colorOption = colorOption;
    }

    public int getCustomColor() {
        return customColor;
    }

    public void setCustomColor(int customColor) {
        this.customColor = customColor;
    }

    /**
     * The initials key gets a _night suffix in night mode. The custom color is copied as the
     * stored string rather than the parsed int field, falling back to
     * R.string.default_theme_color. The use-image flag and image URI are not exported. A
     * JSONException is printed and skips the remaining puts.
     */
    public void saveToJson(Context context, JSONObject object) {
        try {
            object.put(nightMode ? "my_avatar_initials_night" : "my_avatar_initials", this.initials);
            object.put(nightMode ? "my_avatar_color_option_night" : "my_avatar_color_option" , this.colorOption);
            object.put(nightMode ? "my_avatar_custom_color_night" : "my_avatar_custom_color", PreferenceManager.getDefaultSharedPreferences(context).getString(nightMode ? "my_avatar_custom_color_night" : "my_avatar_custom_color", context.getString(R.string.default_theme_color)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key sits in its own try, so a missing or mistyped entry skips only that key. Values go
     * to preferences through apply, and the fields keep their old values until they are read back.
     */
    public void loadFromJson(Context context, JSONObject object) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            preferences.edit().putString(nightMode ? "my_avatar_initials_night" : "my_avatar_initials", object.getString(nightMode ? "my_avatar_initials_night" : "my_avatar_initials")).apply();
        } catch (JSONException ignore) {
        }

        try {
            preferences.edit().putInt(nightMode ? "my_avatar_color_option_night" : "my_avatar_color_option", object.getInt(nightMode ? "my_avatar_color_option_night" : "my_avatar_color_option")).apply();
        } catch (JSONException ignore) {
        }

        try {
            // Parses only to validate: an unparsable string throws IllegalArgumentException and
            // leaves the stored preference as it was.
            Color.parseColor(object.getString(nightMode ? "my_avatar_custom_color_night" : "my_avatar_custom_color"));
            preferences.edit().putString(nightMode ? "my_avatar_custom_color_night" : "my_avatar_custom_color", object.getString(nightMode ? "my_avatar_custom_color_night" : "my_avatar_custom_color")).apply();
        } catch (JSONException | IllegalArgumentException ignore) {
        }
    }

    /**
     * Writes defaults to preferences only. Because initials and image URI share keys across modes,
     * resetting either mode also resets them for the other.
     */
    public void resetDefaults(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (nightMode) {
            preferences.edit().putString("my_avatar_initials",
                    context.getString(R.string.me)).apply();
            preferences.edit().putBoolean("my_avatar_use_image_night",
                    false).apply();
            preferences.edit().putString("my_avatar_image_uri",
                    "").apply();

            preferences.edit().putInt("my_avatar_color_option_night",
                    0).apply();
            preferences.edit().putString("my_avatar_custom_color_night",
                    "#2196F3").apply();
        } else {
            preferences.edit().putString("my_avatar_initials",
                    context.getString(R.string.me)).apply();
            preferences.edit().putBoolean("my_avatar_use_image",
                    false).apply();
            preferences.edit().putString("my_avatar_image_uri",
                    "").apply();

            preferences.edit().putInt("my_avatar_color_option",
                    0).apply();
            preferences.edit().putString("my_avatar_custom_color",
                    "#2196F3").apply();
        }
    }

    // The names the conversation screen and the bubble preview read these values under.
    public boolean usePhoto() {
        return isUseImage();
    }

    /**
     * Returns the use-image flag, the same as usePhoto, not the URI check that hasImage does.
     */
    public boolean hasPhoto() {
        return isUseImage();
    }

    public Bitmap getPhoto() {
        return getImage();
    }

    public String getName() {
        return getInitials();
    }

    public String getPhotoText() {
        return getInitials();
    }

    /**
     * The color option index and custom color int are returned unchanged.
     */
    public int getPhotoMode() {
        return getColorOption();
    }

    public int getPhotoColor() {
        return getCustomColor();
    }

    // Names the settings screens call; each is one of the members above.
    public int getColorMode() { return getColorOption(); }
}
