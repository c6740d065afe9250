/*
 * Hands out Typefaces for the font family index stored under "app_font_family", covering six
 * weights. Roboto and Roboto Condensed faces are loaded lazily from assets, and the system family
 * is derived from Typeface.DEFAULT. One set of six cache fields is shared by every family. For
 * that reason updatePreference and setFontFamily must clear the cache whenever the family changes;
 * otherwise faces from the old family would keep being returned. get and loadTypeface both route
 * to getTypeface.
 */
package project.awsms.settings2;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

/**
 * Provides Typefaces for the selected font family, cached per weight.
 */
public class FontProvider {
    /**
     * Kept so that asset fonts can be loaded lazily on later calls, not only during construction.
     */
    private Context context;

    /**
     * 0 selects Roboto, 1 Roboto Condensed, and 2 or any other value the system font.
     */
    private int fontFamily;
    /**
     * There is one slot per weight, from light (0) to boldItalic (5). A slot holds whichever
     * family filled it last, which is why a family change must null all six.
     */
    private Typeface light;
    private Typeface lightItalic;
    private Typeface regular;
    private Typeface italic;
    private Typeface bold;
    private Typeface boldItalic;

    public FontProvider(Context context) {
        this.context = context;
        
        fontFamily = PreferenceManager.getDefaultSharedPreferences(context).getInt("app_font_family", 0);
        clearCache();
    }

    private void clearCache() {
        // After this call, the next getTypeface for each weight rebuilds that face from the family
        // selected at that time.
        light = lightItalic = regular = italic = bold = boldItalic = null;
    }

    /** Update a single preference that may affect fonts. Returns true if handled. */
    public boolean updatePreference(Context context, String key) {
        // Only "app_font_family" is handled. A true result means the family was re-read and every
        // cached face was dropped. False means nothing changed.
        switch (key) {
            case "app_font_family":
                fontFamily = PreferenceManager.getDefaultSharedPreferences(context).getInt("app_font_family", 0);
                clearCache();
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the Typeface of the selected font family for a weight.
     * @param weight font weight (0-5)
     * 0. Light
     * 1. Light italic
     * 2. Regular
     * 3. Regular italic
     * 4. Bold
     * 5. Bold italic
     * @return the cached or created Typeface
     */
    public Typeface getTypeface(int weight) {
        // Example: family 1 with weight 4 loads "fonts/RobotoCondensed-Bold.ttf" once, stores it
        // in bold, and returns that same object on later calls until the cache is cleared.
        switch (fontFamily) {
            case 0: // Roboto
                return robotoTypeface(weight);
            case 1: // Roboto Condensed
                return robotoCondensedTypeface(weight);
            case 2: // System Default
                return systemTypeface(weight);
            default:
                return systemTypeface(weight);
        }
    }

    /**
     * Get Roboto base font
     * @return the cached or created Typeface
     */
    private Typeface robotoTypeface(int weight) {
        // A weight outside 0-5, such as -1 or 9, takes the default branch and shares the regular
        // slot with weight 2.
        switch (weight) {
            case 0:
                if (light == null)
                    light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                return light;
            case 1:
                if (lightItalic == null)
                    lightItalic = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-LightItalic.ttf");
                return lightItalic;
            case 2:
                if (regular == null)
                    regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                return regular;
            case 3:
                if (italic == null)
                    italic = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf");
                return italic;
            case 4:
                if (bold == null)
                    bold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
                return bold;
            case 5:
                if (boldItalic == null)
                    boldItalic = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-BoldItalic.ttf");
                return boldItalic;
            default:
                if (regular == null)
                    regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                return regular;
        }
    }

    /**
     * Get Roboto Condensed base font
     * @return the cached or created Typeface
     */
    private Typeface robotoCondensedTypeface(int weight) {
        // This mirrors robotoTypeface but uses the RobotoCondensed asset files in the same slots.
        // It is correct only because a family change clears those slots first.
        switch (weight) {
            case 0:
                if (light == null)
                    light = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Light.ttf");
                return light;
            case 1:
                if (lightItalic == null)
                    lightItalic = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-LightItalic.ttf");
                return lightItalic;
            case 2:
                if (regular == null)
                    regular = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                return regular;
            case 3:
                if (italic == null)
                    italic = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Italic.ttf");
                return italic;
            case 4:
                if (bold == null)
                    bold = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
                return bold;
            case 5:
                if (boldItalic == null)
                    boldItalic = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-BoldItalic.ttf");
                return boldItalic;
            default:
                if (regular == null)
                    regular = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                return regular;
        }
    }

    /**
     * Get system base font
     * @return the cached or created Typeface
     */
    private Typeface systemTypeface(int weight) {
        // Nothing is loaded from assets here. Weights 0 and 2 both give DEFAULT with NORMAL style,
        // and weights 1 and 3 both give ITALIC, yet each is cached in its own slot.
        switch (weight) {
            case 0:
                if (light == null)
                    light = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                return light;
            case 1:
                if (lightItalic == null)
                    lightItalic = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                return lightItalic;
            case 2:
                if (regular == null)
                    regular = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                return regular;
            case 3:
                if (italic == null)
                    italic = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                return italic;
            case 4:
                if (bold == null)
                    bold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                return bold;
            case 5:
                if (boldItalic == null)
                    boldItalic = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                return boldItalic;
            default:
                // Out-of-range weights fall back to the regular slot, as in the two asset-based
                // families.
                if (regular == null) {
                    regular = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                }
                return regular;
        }
    }

    public int getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(int fontFamily) {
        // The cache is cleared without comparing against the current family, so setting the same
        // family again still drops every cached face.
        clearCache();
        this.fontFamily = fontFamily;
    }

    // Names the settings screens call; each is one of the members above.
    public Typeface get(int index) { return getTypeface(index); }

    // Names the settings previews call; each is one of the members above.
    public Typeface loadTypeface(int weight) { return getTypeface(weight); }
}
